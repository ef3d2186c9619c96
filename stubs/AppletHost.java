/*
 * Stand-in for the applet host: no browser that runs applets can be had here. It hands the applet
 * its code base (the folder given first) and the FileName parameter (given second), shows it in a
 * window, prints each status line to standard output, and calls init and start as a browser does.
 * Its other AppletContext members do nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {

	URL codeBase; // コードベース
	String fileName; // FileName パラメータ
	Frame frame; // 窓
	check app; // アプレット

	// 使い方: AppletHost フォルダ ファイル名(拡張子なし)
	public static void main(String[] args) throws Exception {
		open(new check(), new File(args[0]).toURI().toURL(), args[1]);
	}

	// check を窓に置き、init と start を呼ぶ
	static AppletHost open(check app, URL codeBase, String fileName) {
		AppletHost host = new AppletHost();
		host.codeBase = codeBase;
		host.fileName = fileName;
		host.app = app;
		app.setStub(host);
		app.setPreferredSize(new Dimension(check.appWidth, check.appHeight));
		host.frame = new Frame(fileName + check.Kaku);
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		host.frame.add(app);
		host.frame.pack();
		host.frame.setVisible(true); // init の createImage には表示が要る
		app.init();
		app.start();
		return host;
	}

	// AppletStub
	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return name.equals("FileName") ? fileName : null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext
	public void showStatus(String status) {
		System.out.println(status);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return null;
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
