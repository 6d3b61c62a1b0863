/*
 * Checks that a text field of MCRSPanel selects all its text when it gains keyboard focus, and
 * that a mouse press on another field selects its text only on the first press. The panel goes
 * into a real frame that is packed and shown, so its fields can own focus, and the finally block
 * disposes of the frame even when an assertion fails.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FieldSelectionTest {
	MCRSPanel panel = new MCRSPanel();

	void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void keyboardFocusAndFirstClickSelectAFieldsText() throws Exception {
		final JFrame frame = new JFrame();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
		try {
			panel.username.setText("admin");
			panel.username.setCaretPosition(5);
			onEdt(new Runnable(){
				public void run() {
					panel.username.requestFocus();
				}
			});
			// Focus arrives asynchronously, so this polls for up to 3 seconds instead of asserting
			// at once.
			long end = System.currentTimeMillis() + 3000;
			while(!panel.username.isFocusOwner() && System.currentTimeMillis() < end) Thread.sleep(20);
			// This empty task runs only after events already queued on the event dispatch thread,
			// so focus handlers have finished before the selection is read.
			onEdt(new Runnable(){
				public void run() {}
			});
			assertEquals("admin", panel.username.getSelectedText());

			final JTextField host = panel.hostname;
			Runnable press = new Runnable(){
				public void run() {
					host.dispatchEvent(new MouseEvent(host, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
				}
			};
			onEdt(press);
			// Nothing here sets the hostname text, so "Host/IP" must be its initial text, and the
			// first press selects all of it.
			assertEquals("Host/IP", host.getSelectedText());
			onEdt(press);
			// A second press on the now focused field leaves no selection.
			assertNull(host.getSelectedText());
		} finally {
			frame.dispose();
		}
	}
}
