/*
 * Starts the program by opening a fixed-size, non-resizable window that holds one MCRSPanel;
 * closing the window exits the JVM.
 */
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MinecraftRestartStopper extends JFrame {
		String version = "0.4";
		public static void main(String[] args) {
			new MinecraftRestartStopper();
		}

		public MinecraftRestartStopper() {
			super();
			this.setTitle("RTK controller V"+version+" (C) sampledev");
			this.setLocation(100, 120);
			this.setResizable(false);
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
			// pack() uses this 450 by 130 size to fit the panel's three grid rows.
			this.setPreferredSize(new Dimension(450,130));
			JPanel comPan = new MCRSPanel();
			this.getContentPane().add(comPan);
			this.pack();
			comPan.requestFocusInWindow();
			this.setVisible(true);
		}	
}
