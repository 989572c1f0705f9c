package com.garvinix.fishertv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvinix.fishertv.helper.ADControl;
import com.garvinix.fishertv.helper.Global;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests: fresh shared statics, the online parameters, a data folder for the
 * stub server, and waiting for the app's own threads while the main looper runs.
 */
public class Host {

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
