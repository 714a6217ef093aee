package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Desktop (Swing) window asking for the map name. The Editor shows it with setVisible(true); Save
 * hands the name to the Editor on the render thread, which writes "map <name>.map" on its next
 * render. The window is disposed, not only hidden, so that it never keeps the JVM alive.
 */
public class Save extends JFrame {

	public Save(String mapName, final Editor editor) {
		super("Save map");
		final JTextField name = new JTextField(mapName, 20);
		JButton save = new JButton("Save");
		JButton cancel = new JButton("Cancel");
		save.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final String text = name.getText().trim();
				if (text.isEmpty())
					return;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						editor.getMapFile().setMapName(text);
						editor.setSaveNow(true);
					}
				});
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		setLayout(new FlowLayout());
		add(name);
		add(save);
		add(cancel);
		getRootPane().setDefaultButton(save);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
	}

	/**
	 * The window is only laid out when shown: a window that was never shown holds no AWT resource,
	 * so it never keeps the JVM alive after the editor exits.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			pack();
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
	}
}
