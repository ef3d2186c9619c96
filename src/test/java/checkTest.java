/*
 * Runs check inside AppletHost, with a temporary folder as its code base, and captures the status
 * lines the host prints to standard output. runTo polls until progJoutai reaches MEMS_END; the
 * tests then check the lnum, lblnum and picnum counts and the status lines, and close undoes the
 * setup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// check をホストの代役 AppletHost で動かして数を確かめる
public class checkTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	PrintStream oldOut; // 元の標準出力
	ByteArrayOutputStream out = new ByteArrayOutputStream(); // ステータスの行
	AppletHost host;

	@Before
	public void catchStatus() {
		oldOut = System.out;
		// Autoflush is on, so each status println reaches the buffer before runTo reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void close() {
		System.setOut(oldOut);
		// host stays null if a test fails before runTo opens it.
		if (host != null) {
			host.app.stop();
			host.frame.dispose();
		}
	}

	// MEMS_END まで待ち、ステータスの行を返す
	String[] runTo(check app, String fileName) throws Exception {
		host = AppletHost.open(app, dir.getRoot().toURI().toURL(), fileName);
		long end = System.currentTimeMillis() + 10000;
		// Polls every 10 ms and fails the test after 10 seconds.
		while (host.app.progJoutai != check.MEMS_END) {
			assertTrue("MEMS_END に届かない", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		return out.toString(StandardCharsets.UTF_8).split("\n");
	}

	@Test
	public void countsScript() throws Exception {
		Files.writeString(new File(dir.getRoot(), "test.mmd").toPath(),
				";comment\n*start\n/pic,bg\n\n\"Hi, you\"\n*two\n/pic,bg\n/pic,face\n[EOF]\n*after\n/pic,late\n",
				StandardCharsets.UTF_8);
		String[] status = runTo(new check(), "test");
		assertEquals(7, host.app.lnum);
		// The *after label comes after [EOF], so a count of 2 means it must not be counted.
		assertEquals(2, host.app.lblnum);
		assertEquals(2, host.app.picnum);
		assertEquals("スクリプトは終了しました。", status[status.length - 1]);
	}

	@Test
	public void missingFile() throws Exception {
		// start の後で元のスレッドが遅れても、読み込みは一度だけ
		String[] status = runTo(new check() {
			// Delays the thread that called start by 100 ms.
			public void requestFocus() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}, "missing");
		// The joined status lines serve as the failure message.
		assertEquals(String.join("\n", status), 2, status.length);
		assertTrue(status[0], status[0].startsWith("例外 - "));
		assertEquals(0, host.app.lnum);
		assertEquals(0, host.app.lblnum);
		assertEquals(0, host.app.picnum);
	}

	@Test
	public void overTwiceTheLimits() throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 1000; i++)
			b.append("*l" + i + "\n/pic,p" + i + "\n");
		Files.writeString(new File(dir.getRoot(), "big.mmd").toPath(), b + "/pic,p1000\n[eof]\n",
				StandardCharsets.UTF_8);
		String[] status = runTo(new check(), "big");
		// 2002 is the 2000 lines from the loop plus the final /pic and the lowercase [eof] line.
		assertEquals(2002, host.app.lnum);
		assertEquals(1000, host.app.lblnum);
		assertEquals(1001, host.app.picnum);
		assertEquals("スクリプトは終了しました。", status[status.length - 1]);
	}
}
