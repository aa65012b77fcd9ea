/*
 * Holds int resource ids in nested classes, one class for each resource kind. cursor_size and
 * cursor are assigned in static blocks, so they are not compile-time constants. Code that uses
 * them reads them at run time and cannot use them as switch case labels, while the other fields
 * are inlined into the code that uses them.
 */
package com.ixraren.whiteboard;

public final class Resources2 {

	public static final class Dimen {
		public static final int cursor_size;

		static {
			cursor_size = 0x7f080000;
		}
	}

	public static final class Drawable {
		public static final int audio_ic_launcher = 0x7f020024;
		public static final int cursor;

		static {
			cursor = 0x7f0200db;
		}
	}

	public static final class Id {
		public static final int bt_record_play = 0x7f0c0222;
		public static final int bt_record_start = 0x7f0c0220;
		public static final int bt_record_stop = 0x7f0c0221;
		public static final int bt_start_back = 0x7f0c0225;
		public static final int bt_start_continue = 0x7f0c0227;
		public static final int bt_start_next = 0x7f0c0224;
		public static final int bt_start_pause = 0x7f0c0226;
		public static final int bt_start_play = 0x7f0c0223;
		public static final int bt_start_stop = 0x7f0c0228;
	}

	public static final class Layout {
		public static final int audio_activity_main = 0x7f03006e;
	}

	public static final class StringRes {
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060001;
	}

	public static final class Style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
	}

}
