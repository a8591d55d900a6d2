/*
 * Holds shared callback interfaces, here one fired on language updates.
 */
package com.elleto.maplefashion.listener;

public final class ComonListener {

	/*
	 * 切换语言的监听器
	 */
	public interface LanguageChangeListener {
		public void onLanguageUpdate();
	}

}
