package com.garvinix.fishertv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.Global;

import android.widget.ListView;
import android.widget.TextView;

import com.garvinix.fishertv.model.DOMPersonService;
import com.garvinix.fishertv.service.DBServices;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import norneno.three.R;

import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * The host's part in the tests: fresh shared statics, the online parameters, a data folder for the
 * stub server, and waiting for the app's own threads while the main looper runs.
 */
public class Host {

	/** The channels most tests use: 北京卫视 has two sources, 河北交通广播 no guide. */
	public static final String[] TVS = {
			tv("北京卫视", "beijingweishi", "bjws", "北京", "bjws", "线路1", "http://storage.example/live/bjws1",
					"线路2", "http://storage.example/live/bjws2"),
			tv("北京新闻广播", "beijingxinwenguangbo", "bjxwgb", "北京", "bjxw", "线路1", "http://storage.example/live/bjxw"),
			tv("河北音乐广播", "hebeiyinyueguangbo", "hbyygb", "河北", "hbyy", "线路1", "http://storage.example/live/hbyy"),
			tv("河北交通广播", "hebeijiaotongguangbo", "hbjtgb", "河北", "hbjt", "线路1", "http://storage.example/live/hbjt") };
	public static final String SCHEDULE = "bjws 00:00 北京您早\nbjws 23:59 档案\nbjxw 00:00 早间新闻\nbjxw 23:59 午夜新闻\n";

	/** Serves TVS at /list.js and loads it into the database as the app's download does. */
	public static StubServer serveAndLoad() throws Throwable {
		StubServer server = StubServer.start(data("list.js", SCHEDULE, TVS));
		DBServices service = new DBServices(RuntimeEnvironment.getApplication());
		InputStream in = new URL("http://storage.example/list.js").openStream();
		service.UpdatePrograme(DOMPersonService.getTVModels(in));
		in.close();
		Global.iconMap = service.GeticonMap();
		return server;
	}

	/** The channel names a TV_VedioImageAdapter list shows. */
	public static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvProgramName)).getText().toString());
		return names;
	}

	public static void reset() {
		Global.collectionNames.clear();
		Global.iconMap.clear();
		Global.huikanMap.clear();
		Global.tvModelMap.clear();
		Global.tvProgramMap.clear();
		ADControl.Channel = "shengji";
		ADControl.needUpdate = false;
		ADControl.updateProgramurl = "";
		ADControl.updateProgramversion = "";
	}

	public static void online(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
				.putString(key, value).commit();
	}

	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** A channel of the list: name, province, icon key, then tvsource and url pairs. */
	public static String tv(String name, String pinyin, String initials, String shengfen, String icon, String... sources) {
		String xml = "<tv><name>" + name + "</name>";
		for (int i = 0; i < sources.length; i += 2)
			xml += "<url tvsource=\"" + sources[i] + "\">" + sources[i + 1] + "</url>";
		return xml + "<chanelNum>" + icon + "</chanelNum><pinyin>" + pinyin + "</pinyin><pinyinFist>" + initials
				+ "</pinyinFist><shengfen>" + shengfen + "</shengfen><description>" + name + "的介绍</description><icon>"
				+ icon + "</icon></tv>";
	}

	/** Writes a data folder: the channel list under path, and the schedule lines. */
	public static File data(String path, String schedule, String... tvs) throws Exception {
		File dir = Files.createTempDirectory("stubdata").toFile();
		if (path != null) {
			File list = new File(dir, path);
			list.getParentFile().mkdirs();
			Files.write(list.toPath(), ("<tvlist>" + String.join("", tvs) + "</tvlist>").getBytes(StandardCharsets.UTF_8));
		}
		Files.write(new File(dir, "schedule.txt").toPath(), schedule.getBytes(StandardCharsets.UTF_8));
		return dir;
	}
}
