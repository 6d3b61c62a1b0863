/*
 * Builds a small Swing form that sends one text command over UDP to a host and shows the reply.
 * Pressing Go reads the selected command, username, password and host, joins them into
 * "command:user:pass", and sends it from a new DatagramSocket on a background thread. A second
 * thread waits for one reply datagram while a third closes the socket after ten seconds. The
 * shared commandExcecuted flag tells the timer whether a reply arrived. Mouse presses and focus
 * changes select a field's whole text so its placeholder can be typed over.
 */
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class MCRSPanel extends JPanel implements ActionListener,PropertyChangeListener,MouseListener{
	/**
	 * rawCommands and the labels in commands are matched by index, so both arrays must keep the
	 * same order and length; e.g. index 3, "Restart now", sends "restart".
	 */
	String[] rawCommands = new String[] {
			"version",
			"enable",
			"disable",
			"restart",
			"forcerestart",
			"forcestop",
			"hold",
			"unhold"
	};
	
	JComboBox commands = new JComboBox(new String[] {
			"Get version",
			"Enable restarts",
			"Disable restarts",
			"Restart now",
			"Force Restart",
			"Force Stop",
			"Hold server",
			"Unhold server"
	});
	JButton go = new JButton("Go!");
	JTextField username;
	JTextField hostname;
	JPasswordField password;
	JTextArea response;
	
	/**
	 * Default UDP port, overwritten on each send, either by a port given after the host or by
	 * resetting to this value.
	 */
	int port = 25561;
	
	public MCRSPanel() {
		JPanel userpassPanel = new JPanel();
		JPanel actionPanel = new JPanel();
		JPanel responsePanel = new JPanel();
		
		username = new JTextField("Username",10);
		password = new JPasswordField("Password",10);
		hostname = new JTextField("Host/IP",10);
		
		response = new JTextArea("Idle...");
		response.setEditable(false);
		
		go.addActionListener(this);
		
		userpassPanel.add(username);
		userpassPanel.add(password);
		userpassPanel.add(hostname);
		actionPanel.add(new JLabel("Action:"));
		actionPanel.add(commands);
		actionPanel.add(go);
		
		responsePanel.setLayout(new GridLayout(1,1));
		responsePanel.add(response);
		
		this.setLayout(new GridLayout(3,1));
		this.add(userpassPanel);
		this.add(actionPanel);
		this.add(responsePanel);
		
		username.addMouseListener(this);
		password.addMouseListener(this);
		hostname.addMouseListener(this);
		
		// Listens for focus moving to any component, including by Tab, so propertyChange can
		// select a field's text when it gains focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
	}
	
	/**
	 * Written by the receive thread and read by the timeout thread; it is set true only when a
	 * non-blank reply arrives, which stops the timer showing "Timed out...".
	 */
	boolean commandExcecuted = false;
	
	public void actionPerformed(ActionEvent event) {
		new Thread(new Runnable(){
			public void run() {
				int selectedCommand = commands.getSelectedIndex();
				String usernameString = username.getText().trim();
				String passwordString = new String(password.getPassword()).trim();
				String hostString = hostname.getText().trim().toLowerCase();
				// Any blank field makes the press do nothing, with no message shown.
				if(usernameString.equals("") || passwordString.equals("") || hostString.equals("")){
					return;
				} else {
					// e.g. "Restart now" with user "bob" and password "pw" gives "restart:bob:pw".
					String preparedCommand = rawCommands[selectedCommand]+":"+usernameString+":"+passwordString;
					response.setText("Sending request...");
					// An optional port may follow the host as "host:port"
					try{
						if(hostString.contains(":")){
							// "example.org:25570" parses 25570; a non-numeric or empty part after
							// the colon throws, shows the bad text and aborts the send.
							port = Integer.parseInt(hostString.split(":",-1)[1].trim());
						} else {
							port = 25561;
						}
					}catch(Exception e){
						response.setText("INVALID PORT: "+hostString.split(":",-1)[1].trim());
						return;
					}
					// Drops the port so only the bare host name reaches InetAddress.getByName.
					hostString = hostString.split(":")[0].trim();
					try{
						final DatagramSocket socket = new DatagramSocket();
						try{
							socket.send(new DatagramPacket(preparedCommand.getBytes(),preparedCommand.getBytes().length,InetAddress.getByName(hostString),port));
						}catch(Exception e){
							// Closes the socket if the lookup or send fails, then rethrows so the
							// outer catch shows the exception text.
							socket.close();
							throw e;
						}
						Thread.sleep(20);
						commandExcecuted = false;
						response.setText("Waiting for response...");
						new Thread(new Runnable(){
							public void run() {
								// 65536 bytes covers the largest possible UDP payload, so a reply
								// is never cut short.
								byte[] responseData = new byte[65536];
								DatagramPacket packet = new DatagramPacket(responseData,responseData.length);
								try {
									// Closing the socket after the timeout unblocks the pending receive
									new Thread(new Runnable(){
										public void run() {
											try {
												Thread.sleep(10000);
											}catch(Exception e){}
											if(commandExcecuted == false){
												response.setText("Timed out...");
											}
											socket.close();
										}
									}).start();
									socket.receive(packet);
								}catch(SocketException e){
									// This message means the timer closed the socket, so the
									// timeout text is left as it is.
									if(e.toString().equals("java.net.SocketException: Socket closed")){
										
									} else {
										response.setText(e.toString());
									}
									return;
								}catch(Exception e){
									response.setText(e.toString());
									return;
								}
								
								// Decodes the whole buffer, including unused zero bytes; trim()
								// removes those because it strips every char up to space.
								String packetString = new String(packet.getData());
								// A blank reply leaves the status unchanged and the flag false, so
								// the timer still reports a timeout.
								if(packetString.trim().equals("")){
									
								} else {
									// "response:done" in any letter case is shown as success; any
									// other reply is shown as sent.
									if(packetString.trim().equalsIgnoreCase("response:done")){
										response.setText("Server response: Success!");
									} else {
										response.setText(packetString.trim());
									}
									commandExcecuted = true;
								}
							}
						}).start();
						
					}catch(Exception e){
						response.setText(e.toString());
					}
				}
			}
		}).start();
	}

	/**
	 * The last field auto-selected; mousePressed checks it so only the first press in a field
	 * selects all, and later presses place the caret normally.
	 */
	JTextComponent lastSelect = null;
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if(e.getSource() instanceof JTextComponent){
			JTextComponent jtc = (JTextComponent)e.getSource();
			if(lastSelect == null || lastSelect != jtc){
				jtc.selectAll();
				lastSelect = jtc;
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void propertyChange(PropertyChangeEvent e) {
		if(e.getNewValue() instanceof JTextComponent){
			JTextComponent jtc = (JTextComponent)e.getNewValue();
			// Only editable fields with the caret at the end are selected, so the read-only
			// response area and fields edited mid-text keep their caret.
			if(jtc.isEditable() == true && jtc.getDocument().getLength() == jtc.getCaretPosition()){
				jtc.selectAll();
				lastSelect = jtc;
			}
		}
	}
}
