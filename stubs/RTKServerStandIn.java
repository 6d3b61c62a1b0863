// A plain stand-in for the restart wrapper's UDP listener that runs beside a game server; not part of the program.
// Start: java stubs/RTKServerStandIn.java <username> <password> [port]
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Each known command only prints a line and replies response:done, stopping, restarting or holding
 * no server, unlike the real restart wrapper.
 */
public class RTKServerStandIn {
	static String[] commands = {"enable","disable","restart","forcerestart","forcestop","hold","unhold"};
	static String[] actions = {
			"Restarts are now enabled",
			"Restarts are now disabled",
			"A restart was requested",
			"Forcing a restart",
			"Forcing the server to stop",
			"Server held: no restarts until unhold",
			"Server unheld"
	};

	public static void main(String[] args) throws Exception {
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 25561;
		DatagramSocket socket = new DatagramSocket(port);
		System.out.println("Stand-in listening on UDP port "+port);
		while(true){
			DatagramPacket packet = new DatagramPacket(new byte[65536],65536);
			socket.receive(packet);
			String request = new String(packet.getData(),0,packet.getLength());
			System.out.println("Request from "+packet.getSocketAddress()+": "+request);
			String[] parts = request.split(":",3);
			String reply;
			if(parts.length < 3 || !parts[1].equals(args[0]) || !parts[2].equals(args[1])){
				reply = "Refused: wrong username or password";
			} else if(parts[0].equals("version")){
				reply = "RTK wrapper stand-in 1.0";
			} else {
				reply = "Unknown command: "+parts[0];
				for(int i = 0; i < commands.length; i++){
					if(commands[i].equals(parts[0])){
						System.out.println(actions[i]);
						reply = "response:done";
					}
				}
			}
			socket.send(new DatagramPacket(reply.getBytes(),reply.getBytes().length,packet.getSocketAddress()));
		}
	}
}
