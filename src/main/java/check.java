/*
 * Loads a script named by the FileName applet parameter plus ".mmd" from the code base and reports
 * how many lines, labels and distinct pictures it uses against fixed limits. The thread in run
 * calls progmain repeatedly, and progmain moves progJoutai from MEMS_LOADFILE to MEMS_CHECK to
 * MEMS_END, so loading and drawing each happen once. loadFile fills lineData, labelName,
 * labelPoint and picName, using readData to split each kept line on commas. checkprint then draws
 * the counters into the off-screen buffer that paint copies to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;

public class check extends Applet implements Runnable {

	Thread myThread; // スレッド
	Image myBufImg; // バッファ
	Graphics myGrp; // バッファのグラフィック
	BufferedReader br; /* バッファリング入力ストリームクラスの宣言 */

	// コンスタント
	static final int appWidth = 320; // 幅
	static final int appHeight = 120; // 高さ
	static final int maxLabel = 200; // 最大ラベル数
	static final int maxLine = 1000; // ソースの最大行数
	static final int maxPic = 100; // 画像の最大登録数
	static final String Kaku = ".mmd"; // 拡張子

	// クラス変数
	String[] labelName = new String[maxLabel * 2]; // ラベル名
	int[] labelPoint = new int[maxLabel * 2]; // ラベルの場所
	String[] lineData = new String[maxLine * 2]; // スクリプトの行
	String[] picName = new String[maxPic * 2]; // 画像の登録名
	String[] dSplit = new String[30]; // カンマで区切られた行データ
	String scrFile, goLabel, pLabel; // スクリプトファイル名,ジャンプ実行ラベル,消去ラベル
	int posX, posY; // 描写位置
	int progJoutai; // 処理の流れ
	int cnt, cntTimer = 0; // カウント
	int lnum, picnum, lblnum, selnum; // 各値
	int fontSize; // フォントサイズ

	// 処理の流れ
	static final int MEMS_LOADFILE = 0; // ファイル読み込み
	static final int MEMS_CHECK = 1; // スクリプトチェック
	static final int MEMS_END = 2; // 終了

	public void init() {
		setBackground(Color.black);
		myBufImg = createImage(appWidth, appHeight); // バッファ作成
		myGrp = myBufImg.getGraphics(); // グラフィック作成
		myGrp.clearRect(0, 0, appWidth, appHeight); // バッファを白紙にする
		myGrp.setFont(new Font("Default", Font.PLAIN, 16)); // フォント設定
		// 初期化
		lnum = 0;
		picnum = 0;
		lblnum = 0;
		fontSize = 16;
		// タグよりファイル名を取得
		scrFile = getParameter("FileName");
		progJoutai = MEMS_LOADFILE; // 処理の流れ
	}

	// スレッドを開始する
	public void start() {
		if (myThread == null) {
			myThread = new Thread(this);
			myThread.start();
		}
		requestFocus();
	}

	// スレッドを停止する
	public void stop() {
		myThread = null;
	}

	// スレッドを実行する
	public void run() {
		Thread thisThread = Thread.currentThread();
		// The loop ends once stop clears myThread or start replaces it with a new thread, as
		// loadFile does.
		while (myThread == thisThread) {
			progmain();
			repaint();
		}
	}

	// 画像を描く
	public void paint(Graphics g) {
		g.drawImage(myBufImg, 0, 0, this); // バッファを描写
	}

	// 画像を描く
	public void update(Graphics g) {
		// Skips the default clear before painting, since the whole buffer is redrawn.
		paint(g); // バッファを描写
	}

	// メインのプログラム
	public void progmain() {
		switch (progJoutai) {
		case MEMS_LOADFILE:
			// Set before loadFile, whose start runs the next thread.
			progJoutai = MEMS_CHECK;
			loadFile();
			break;
		case MEMS_CHECK:
			checkprint();
			showStatus("スクリプトは終了しました。");
			progJoutai = MEMS_END;
			break;
		}
	}

	// カンマを意識でテキストを分析する
	public void readData() {
		// 初期化
		for (int i = 0; i < 30; i++)
			dSplit[i] = "";

		String a;
		// Pre-increments lnum, so callers set lnum one below the wanted line; for "/pic,bg" dSplit
		// becomes "/pic" then "bg".
		a = lineData[++lnum];
		int first, next = 0;
		// Each comma ends one field, and the text after the last comma becomes the final field.
		while (a.indexOf(",") > -1) {
			first = a.indexOf(",");
			dSplit[next] = a.substring(0, first);
			a = a.substring(first + 1);
			next++;
		}
		dSplit[next] = a;

		cnt = 0;
	}

	// ファイルを全読み込み
	public void loadFile() {
		// 変数
		boolean bLoadEnd = false; // 読み込み終了フラグ
		String a; // 一時供給
		int start, i;

		// 初期化
		for (i = 0; i < maxLabel; i++) {
			labelName[i] = "";
			labelPoint[i] = -1;
		}
		for (i = 0; i < maxPic; i++)
			picName[i] = "";
		lnum = 0;
		lblnum = 0;
		picnum = 0;

		// プログラム一時停止
		stop();

		try {
			// ファイルオブジェクト名の作成
			URL url = new URL(this.getCodeBase(), scrFile + Kaku);
			/* URLからストリームを開く */
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			while (!bLoadEnd) {
				// ファイルを取り込む
				a = br.readLine();
				// [eof] が無いままファイルが終わった
				if (a == null)
					break;
				// Blank lines and lines starting with a semicolon take no slot; the empty check
				// comes first so substring never sees an empty string.
				if (!a.equals("") && !a.substring(0, 1).equals(";")) {
					// ダブルクォートの削除
					while (a.indexOf("\"") > -1) {
						start = a.indexOf("\"");
						a = a.substring(0, start) + a.substring(start + 1);
					}
					// データ入力
					// The arrays grow when full, so a script over the limits is still counted.
					if (lnum == lineData.length)
						lineData = Arrays.copyOf(lineData, lnum * 2);
					lineData[lnum] = a;
					// 行スクリプト終了を検索
					if (a.toLowerCase().equals("[eof]")) {
						bLoadEnd = true;
					}
					// ラベル
					if (a.substring(0, 1).equals("*")) {
						// "*start" is stored as "start" with the index of its line.
						if (lblnum == labelName.length) {
							labelName = Arrays.copyOf(labelName, lblnum * 2);
							labelPoint = Arrays.copyOf(labelPoint, lblnum * 2);
						}
						labelName[lblnum] = lineData[lnum].substring(1);
						labelPoint[lblnum] = lnum;
						lblnum++;
					}
					// 画像のチェック
					lnum--;
					readData();
					if (dSplit[0].equals("/pic")) {
						boolean fnd = false;
						if (picnum > 0) {
							// A name already in picName is not added again, so picnum counts
							// distinct names.
							for (i = 0; i < picnum; i++) {
								if (dSplit[1].equals(picName[i]))
									fnd = true;
							}
						}
						if (fnd == false) {
							if (picnum == picName.length)
								picName = Arrays.copyOf(picName, picnum * 2);
							picName[picnum] = dSplit[1];
							picnum++;
						}
					}
					// 次へ
					lnum++;
				}
			}
			br.close();
		} catch (IOException ex) {
			// On a read failure the counts gathered so far remain, and start is still called.
			showStatus("例外 - " + ex);
		}

		// プログラムを再開
		start();
	}

	// 解析表示
	public void checkprint() {
		// 背景
		myGrp.clearRect(0, 0, appWidth, appHeight);
		myGrp.setColor(new Color(255, 255, 255));
		// 表示
		myGrp.drawString("ファイル名：" + scrFile + Kaku, 20, 30);
		// lnum equals the number of stored lines, including [eof].
		myGrp.drawString("使用行数：" + lnum + " / " + maxLine, 20, 50);
		myGrp.drawString("使用ラベル数：" + lblnum + " / " + maxLabel, 20, 70);
		myGrp.drawString("使用画像数：" + picnum + " / " + maxPic, 20, 90);
	}

}
