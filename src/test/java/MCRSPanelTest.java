/*
 * Drives MCRSPanel against a UDP socket on a free loopback port that plays the server. Each test
 * fills the fields and clicks go, and sendAndReply then reads the datagram the panel sent and
 * answers it. awaitResponse then polls the response label for the expected text. The asserted
 * requests show the panel sends "command:username:password". Each test gets a new panel, and close
 * releases the socket afterwards.
 */
import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Test;

public class MCRSPanelTest {
	DatagramSocket server;
	MCRSPanel panel = new MCRSPanel();

	@After
	public void close() {
		if(server != null) server.close();
	}

	void fill(String username, String host) throws Exception {
		// Port 0 lets the system pick a free port, and later fill calls in the same test reuse
		// this socket.
		if(server == null) server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// A test that expects no datagram ends in SocketTimeoutException after 3 seconds instead
		// of blocking.
		server.setSoTimeout(3000);
		panel.username.setText(username);
		panel.password.setText("secret");
		panel.hostname.setText(host.replace("PORT", ""+server.getLocalPort()));
	}

	String sendAndReply(int command, String reply) throws Exception {
		fill("admin", "127.0.0.1:PORT");
		// The command is picked by combo box index: 4 sends "forcerestart" and 0 sends "version",
		// as the tests assert.
		panel.commands.setSelectedIndex(command);
		panel.go.doClick();
		DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
		server.receive(request);
		// reply.length() counts chars, which equals the byte count only for single-byte text such
		// as these ASCII replies.
		server.send(new DatagramPacket(reply.getBytes(), reply.length(), request.getSocketAddress()));
		// "response:done" must show as "Server response: Success!", and any other reply must show
		// unchanged.
		awaitResponse(reply.equals("response:done") ? "Server response: Success!" : reply, 3000);
		return new String(request.getData(), 0, request.getLength());
	}

	/**
	 * The label changes asynchronously after the click, so this polls every 20 ms, and the final
	 * assert reports whatever text was there at the deadline.
	 */
	void awaitResponse(String expected, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while(!panel.response.getText().equals(expected) && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(expected, panel.response.getText());
	}

	@Test
	public void sendsTheSelectedCommandAndShowsSuccess() throws Exception {
		assertEquals("forcerestart:admin:secret", sendAndReply(4, "response:done"));
	}

	@Test
	public void showsAnyOtherReplyAsItCame() throws Exception {
		assertEquals("version:admin:secret", sendAndReply(0, "Wrapper 1.2"));
	}

	@Test
	public void emptyFieldOrBadPortSendsNothing() throws Exception {
		fill("", "127.0.0.1:PORT");
		panel.go.doClick();
		try {
			// Nothing should be sent, so receive must time out, and reaching fail means a datagram
			// arrived.
			server.receive(new DatagramPacket(new byte[1024], 1024));
			fail("an empty field must send nothing");
		} catch(SocketTimeoutException e) {}
		assertEquals("Idle...", panel.response.getText());
		fill("admin", "127.0.0.1:abc");
		panel.go.doClick();
		// A non-numeric port and an empty port both show "INVALID PORT: " followed by the text
		// after the colon.
		awaitResponse("INVALID PORT: abc", 3000);
		fill("admin", "127.0.0.1:");
		panel.go.doClick();
		awaitResponse("INVALID PORT: ", 3000);
	}

	@Test
	public void noReplyTimesOut() throws Exception {
		fill("admin", "127.0.0.1:PORT");
		panel.go.doClick();
		server.receive(new DatagramPacket(new byte[1024], 1024));
		// The request is read but never answered, and the 12-second wait gives the panel's own
		// timeout time to show "Timed out...".
		awaitResponse("Timed out...", 12000);
	}
}
