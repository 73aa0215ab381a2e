/*
 * Opens the pay screen through the same setup as the tests, then prints its title, chapter range
 * and count, and the labels of the visible buttons.
 */
package com.xs.cn.activitys;

import static com.xs.cn.activitys.ZhifubaoActivityTest.text;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.xs.cn.R;

/** Starts the pay screen as the phone would and prints what it shows: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Starts the local book server and writes the 40-chapter catalogue as a side effect.
		ZhifubaoActivity a = ZhifubaoActivityTest.open();
		System.out.println("书名: " + text(a, R.id.title_name_));
		System.out.println("购买: " + text(a, R.id.begin_inteval_) + " 至 " + text(a, R.id.end_inteval_)
				+ "，共" + text(a, R.id.zhang_tv));
		// Hidden buttons are skipped, so the output shows, for example, whether the SMS button is
		// offered.
		for (int id : new int[] { R.id.novel_zhifu_back, R.id.smspay, R.id.zhifu, R.id.login_bt }) {
			Button button = (Button) a.findViewById(id);
			if (button.getVisibility() == View.VISIBLE)
				System.out.println("按钮: " + button.getText());
		}
	}
}
