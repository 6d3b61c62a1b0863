/*
 * Constructing MinecraftRestartStopper alone must show a titled window whose first content
 * component is an MCRSPanel still reading "Idle...".
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MinecraftRestartStopperTest {
	@Test
	public void mainOpensTheControllerWindow() {
		MinecraftRestartStopper frame = new MinecraftRestartStopper();
		try {
			assertTrue(frame.isShowing());
			assertEquals("RTK controller V0.4 (C) sampledev", frame.getTitle());
			MCRSPanel panel = (MCRSPanel)frame.getContentPane().getComponent(0);
			assertEquals("Idle...", panel.response.getText());
		} finally {
			frame.dispose();
		}
	}
}
