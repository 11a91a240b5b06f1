/*
 * Supplies a ResourceBundle with a single entry, under the key "TimeZoneNames", whose value is a
 * fixed array of TimeZoneInfo records. Each record pairs a display label with a zone ID and a raw
 * offset in milliseconds. The array is built once during class initialization and placed in a
 * one-row key/value table. getContents hands that table to ListResourceBundle, which builds its
 * lookup map from it the first time it is needed. Callers reach the array through the bundle's
 * getObject with that key and cast the result themselves. Entries are kept in nondecreasing offset
 * order, from twelve hours behind GMT to thirteen hours ahead.
 */
package com.ibm.lcu.impl.data;

import com.ibm.lcu.util.TimeZoneInfo;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by adding a locale suffix to a base class name, so
 * renaming the class or moving its package stops the lookup from finding it for that locale. The
 * class adds no instance state; all of its data is in the two static tables below. Each
 * //$NON-NLS-n$ marker marks the nth string literal on its source line as not for externalization.
 * If a literal moves to another line, its marker must move with it, or tooling that reads the
 * markers will report the literal again.
 */
public class TimeZoneNames_el extends ListResourceBundle {

	/**
	 * Each element takes three arguments in a fixed order: a label whose readable prefix gives the
	 * offset as "(GMT±hh:mm)", a tz-database zone ID such as "Europe/Athens", and the offset as an
	 * int expression in milliseconds. The offset is hours * 60 * 60 * 1000, plus or minus minutes
	 * * 60 * 1000, with both terms carrying the same sign. For "America/St_Johns" that is
	 * -10,800,000 - 1,800,000 = -12,600,000, and for "Asia/Katmandu" it is 18,000,000 + 2,700,000
	 * = 20,700,000. The largest value, 13 * 3,600,000 = 46,800,000, is far inside int range.
	 * Nothing checks that the label prefix agrees with the number, so an edit to one must be
	 * matched in the other.
	 */
	private static final TimeZoneInfo[] _timezones = {
			new TimeZoneInfo(
					"(GMT-12:00) \u0394\u03B9\u03B5\u03B8\u03BD\u03AE\u03C2 \u03B3\u03C1\u03B1\u03BC\u03BC\u03AE \u03B1\u03BB\u03BB\u03B1\u03B3\u03AE\u03C2 \u03B7\u03BC\u03B5\u03C1\u03BF\u03BC\u03B7\u03BD\u03AF\u03B1\u03C2", //$NON-NLS-1$ 
					"Etc/GMT+12", -(12 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-11:00) \u039D\u03AE\u03C3\u03BF\u03C2 \u039C\u03AF\u03BD\u03C4\u03B3\u03BF\u03c5\u03B5\u03ca, \u03A3\u03B1\u03BC\u03CC\u03B1", //$NON-NLS-1$
					"Pacific/Pago_Pago", -(11 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-10:00) \u03A7\u03B1\u03B2\u03AC\u03B7", "Pacific/Honolulu", -(10 * 60 * 60 * 1000)), //$NON-NLS-1$ //$NON-NLS-2$
			new TimeZoneInfo(
					"(GMT-09:00) \u0391\u03BB\u03AC\u03C3\u03BA\u03B1", "America/Anchorage", -(9 * 60 * 60 * 1000)), //$NON-NLS-1$ //$NON-NLS-2$
			new TimeZoneInfo(
					"(GMT-08:00) \u038F\u03C1\u03B1 \u0395\u03B9\u03C1\u03B7\u03BD\u03B9\u03BA\u03BF\u03CD (\u0397.\u03A0.\u0391. \u03BA\u03B1\u03b9 \u039A\u03B1\u03BD\u03B1\u03b4\u03AC\u03C2), \u03A4\u03B9\u03C7\u03BF\u03C5\u03AC\u03BD\u03B1", //$NON-NLS-1$
					"America/Los_Angeles", -(8 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-07:00) \u039F\u03C1\u03B5\u03B9\u03BD\u03AE \u03ce\u03C1\u03b1 (\u0397.\u03A0.\u0391. \u03ba\u03b1\u03b9 \u039A\u03B1\u03BD\u03B1\u03B4\u03AC\u03C2)", //$NON-NLS-1$
					"America/Denver", -(7 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-07:00) \u0391\u03C1\u03B9\u03B6\u03CC\u03BD\u03B1", "America/Phoenix", -(7 * 60 * 60 * 1000)), //$NON-NLS-1$ //$NON-NLS-2$
			new TimeZoneInfo(
					"(GMT-06:00) \u039A\u03B5\u03BD\u03C4\u03C1\u03B9\u03BA\u03AE \u03ce\u03C1\u03b1 (\u0397.\u03A0.\u0391. \u03ba\u03b1\u03b9 \u039A\u03B1\u03BD\u03B1\u03B4\u03AC\u03C2)", //$NON-NLS-1$
					"America/Chicago", -(6 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-06:00) \u0393\u03BA\u03BF\u03c5\u03B1\u03BD\u03C4\u03B1\u03BB\u03B1\u03C7\u03AC\u03c1\u03B1, \u03A0\u03CC\u03BB\u03B7 \u039C\u03B5\u03BE\u03B9\u03BA\u03BF\u03cd, \u039C\u03BF\u03BD\u03c4\u03B5\u03c1\u03AD\u03B9", //$NON-NLS-1$
					"America/Mexico_City", -(6 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-06:00) \u039A\u03B5\u03BD\u03C4\u03C1\u03B9\u03BA\u03AE \u0391\u03BC\u03B5\u03C1\u03B9\u03BA\u03AE", "America/Guatemala", //$NON-NLS-1$ //$NON-NLS-2$
					-(6 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-06:00) \u03A3\u03B1\u03C3\u03BA\u03AC\u03c4\u03c3\u03B9\u03bf\u03c5\u03b1\u03bd", "America/Winnipeg", //$NON-NLS-1$ //$NON-NLS-2$
					-(6 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-05:00) \u0391\u03bd\u03b1\u03C4\u03bf\u03bb\u03B9\u03BA\u03AE \u038F\u03C1\u03b1 (\u0397.\u03A0.\u0391. \u03ba\u03b1\u03b9 \u039a\u03b1\u03bd\u03b1\u03b4\u03AC\u03C2)", //$NON-NLS-1$
					"America/New_York", -(5 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-05:00) \u0399\u03BD\u03C4\u03B9\u03AC\u03BD\u03b1 (\u0391\u03bD\u03B1\u03C4\u03BF\u03BB\u03B9\u03BA\u03AE)", //$NON-NLS-1$
					"America/Indianapolis", -(5 * 60 * 60 * 1000)), //$NON-NLS-1$
			new TimeZoneInfo(
					"(GMT-05:00) \u039C\u03C0\u03BF\u03b3\u03ba\u03bf\u03c4\u03AC, \u039B\u03AF\u03BC\u03b1, \u039A\u03AF\u03c4\u03BF", //$NON-NLS-1$
					"America/Lima", -(5 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-04:00) \u038F\u03c1\u03b1 \u0391\u03C4\u03BB\u03B1\u03BD\u03C4\u03B9\u03BA\u03BF\u03CD (\u039A\u03B1\u03BD\u03B1\u03B4\u03AC\u03C2)", //$NON-NLS-1$
					"America/Halifax", -(4 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-04:00) \u03A3\u03B1\u03BD\u03c4\u03B9\u03AC\u03b3\u03BA\u03BF", //$NON-NLS-1$
					"America/Santiago", -(4 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-04:00) \u039A\u03B1\u03c1\u03AC\u03BA\u03B1\u03c2, \u039b\u03B1 \u03A0\u03B1\u03B6", //$NON-NLS-1$
					"America/La_Paz", -(4 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-03:30) \u039D\u03AD\u03b1 \u0393\u03B7", "America/St_Johns", //$NON-NLS-1$ //$NON-NLS-2$
					-(3 * 60 * 60 * 1000) - (30 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-03:00) \u039C\u03c0\u03C1\u03b1\u03b6\u03AF\u03bb\u03B9\u03b1", "America/Sao_Paulo", //$NON-NLS-1$ //$NON-NLS-2$
					-(3 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-03:00) \u0393\u03c1\u03bf\u03b9\u03bb\u03b1\u03bd\u03B4\u03af\u03b1", "America/Godthab", //$NON-NLS-1$ //$NON-NLS-2$
					-(3 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-03:00) \u039C\u03c0\u03bf\u03c5\u03AD\u03bd\u03bf\u03c2 \u0386\u03B9\u03c1\u03b5\u03c2, \u03A4\u03b6\u03cc\u03c1\u03c4\u03b6\u03c4\u03b1\u03bf\u03c5\u03bd", //$NON-NLS-1$
					"America/Buenos_Aires", -(3 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-02:00) \u039c\u03AD\u03c3\u03BF\u03c2 \u0391\u03C4\u03BB\u03B1\u03BD\u03C4\u03B9\u03BA\u03cc\u03c2", //$NON-NLS-1$
					"Atlantic/South_Georgia", -(2 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT-01:00) \u0391\u03B6\u03cc\u03C1\u03B5\u03c2", "Atlantic/Azores", //$NON-NLS-1$ //$NON-NLS-2$
					-(60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT-01:00) \u039D\u03AE\u03C3\u03BF\u03C2 \u03A0\u03C1\u03AC\u03C3\u03B9\u03BD\u03BF\u03c5 \u0391\u03BA\u03c1\u03c9\u03c4\u03B7\u03C1\u03AF\u03BF\u03c5", //$NON-NLS-1$
					"Atlantic/Cape_Verde", -(60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT) \u039C\u03AD\u03c3\u03B7 \u03ce\u03c1\u03b1 \u0393\u03ba\u03c1\u03AF\u03bd\u03bf\u03c5\u03b9\u03c4\u03c2 : \u0394\u03bf\u03c5\u03B2\u03bb\u03AF\u03bd\u03bf, \u0395\u03b4\u03b9\u03bc\u03b2\u03bf\u03cd\u03c1\u03b3\u03bf, \u039B\u03B9\u03c3\u03b1\u03b2\u03cc\u03bd\u03b1, \u039B\u03bf\u03bd\u03B4\u03AF\u03bD\u03BF", //$NON-NLS-1$
					"Europe/London", 0), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT) \u039A\u03b1\u03B6\u03b1\u03bc\u03c0\u03bb\u03AC\u03bd\u03BA\u03b1, \u039C\u03bf\u03bd\u03c1\u03bf\u03b2\u03af\u03B1", //$NON-NLS-1$
					"Africa/Casablanca", 0), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+01:00) \u0386\u03bc\u03c3\u03c4\u03B5\u03c1\u03bd\u03c4\u03B1\u03bc, \u0392\u03B5\u03c1\u03BF\u03BB\u03AF\u03bd\u03BF, \u0392\u03AD\u03c1\u03BD\u03b7, \u03A1\u03ce\u03BC\u03b7, \u03A3\u03c4\u03BF\u03ba\u03C7\u03cc\u03BB\u03bc\u03b7, \u0392\u03b9\u03AD\u03BD\u03BD\u03b7", //$NON-NLS-1$
					"Europe/Amsterdam", (1 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+01:00) \u0392\u03B5\u03bb\u03b9\u03B3\u03c1\u03ac\u03B4\u03b9, \u039C\u03c0\u03c1\u03b1\u03c4\u03B9\u03c3\u03BB\u03AC\u03b2\u03b1, \u0392\u03bf\u03c5\u03B4\u03b1\u03c0\u03AD\u03c3\u03c4\u03b7, \u039B\u03b9\u03bf\u03c5\u03bc\u03c0\u03bb\u03B9\u03AC\u03bd\u03b1, \u03A0\u03c1\u03AC\u03B3\u03b1", //$NON-NLS-1$
					"Europe/Belgrade", (1 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+01:00) \u03A3\u03b1\u03c1\u03AC\u03b3\u03b5\u03B2\u03bf, \u03A3\u03ba\u03cc\u03c0\u03B9\u03b1, \u0392\u03b1\u03C1\u03c3\u03BF\u03B2\u03af\u03b1, \u0396\u03AC\u03b3\u03BA\u03c1\u03b5\u03BC\u03c0", //$NON-NLS-1$
					"Europe/Warsaw", (1 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+01:00) \u0392\u03c1\u03c5\u03be\u03AD\u03BB\u03bb\u03b5\u03c2, \u039A\u03bf\u03c0\u03b5\u03b3\u03c7\u03AC\u03b3\u03b7, \u039C\u03b1\u03B4\u03c1\u03AF\u03c4\u03b7, \u03A0\u03b1\u03c1\u03af\u03C3\u03b9", //$NON-NLS-1$
					"Europe/Brussels", (1 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+01:00) \u0394\u03c5\u03c4\u03b9\u03BA\u03AE \u039A\u03B5\u03bd\u03c4\u03c1\u03b9\u03BA\u03AE \u0391\u03c6\u03c1\u03b9\u03BA\u03AE", //$NON-NLS-1$
					"Africa/Lagos", (1 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+02:00) \u0391\u03b8\u03AE\u03bd\u03B1, \u039A\u03c9\u03BD\u03c3\u03c4\u03b1\u03bd\u03c4\u03b9\u03BD\u03BF\u03cd\u03c0\u03BF\u03bb\u03b7, \u039C\u03b9\u03BD\u03C3\u03ba", //$NON-NLS-1$
					"Europe/Athens", (2 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+02:00) \u039A\u03AC\u03b9\u03c1\u03BF", "Africa/Cairo", (2 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$ //$NON-NLS-2$
					"(GMT+02:00) \u0392\u03bf\u03C5\u03BA\u03BF\u03c5\u03c1\u03AD\u03c3\u03c4\u03b9", "Europe/Bucharest", //$NON-NLS-1$ //$NON-NLS-2$
					(2 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+02:00) \u0395\u03bb\u03c3\u03af\u03bd\u03BA\u03b9, \u039A\u03AF\u03b5\u03B2\u03bf, \u03A1\u03AF\u03b3\u03b1, \u03A3\u03cc\u03C6\u03B9\u03b1, \u03A4\u03b1\u03bb\u03AF\u03bD, \u0392\u03AF\u03bb\u03bd\u03b9\u03bf\u03c5\u03c2", //$NON-NLS-1$
					"Europe/Helsinki", (2 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+02:00) \u0399\u03B5\u03C1\u03BF\u03c5\u03c3\u03B1\u03bb\u03AE\u03BC", "Asia/Jerusalem", //$NON-NLS-1$ //$NON-NLS-2$
					(2 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+02:00) \u03A7\u03b1\u03C1\u03AC\u03c1\u03b5, \u03A0\u03c1\u03b5\u03c4\u03cc\u03c1\u03B9\u03b1", "Africa/Harare", //$NON-NLS-1$ //$NON-NLS-2$
					(2 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+03:00) \u039C\u03cc\u03c3\u03c7\u03b1, \u0391\u03b3\u03AF\u03b1 \u03A0\u03b5\u03c4\u03c1\u03BF\u03cd\u03c0\u03bf\u03bb\u03b7, \u0392\u03cc\u03bb\u03b3\u03bf\u03b3\u03ba\u03c1\u03b1\u03BD\u03C4", //$NON-NLS-1$
					"Europe/Moscow", (3 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+03:00) \u0392\u03b1\u03B3\u03b4\u03AC\u03c4\u03b7", "Asia/Baghdad", (3 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$ //$NON-NLS-2$
					"(GMT+03:00) \u039A\u03bf\u03c5\u03B2\u03AD\u03B9\u03c4, \u03A1\u03B9\u03AC\u03bD\u03c4", //$NON-NLS-1$
					"Asia/Kuwait", (3 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+03:00) \u039D\u03b1\u03ca\u03C1\u03cc\u03bC\u03c0\u03B9", "Africa/Nairobi", //$NON-NLS-1$ //$NON-NLS-2$
					(3 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+03:30) \u03A4\u03b5\u03c7\u03b5\u03c1\u03AC\u03bD\u03b7", "Asia/Tehran", //$NON-NLS-1$ //$NON-NLS-2$
					(3 * 60 * 60 * 1000) + (30 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+04:00) \u039C\u03c0\u03B1\u03BA\u03BF\u03cd, \u03A4\u03B9\u03C6\u03BB\u03AF\u03b4\u03b1, \u0395\u03c1\u03b5\u03b2\u03AC\u03bd", //$NON-NLS-1$
					"Asia/Baku", (4 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+04:00) \u0391\u03BC\u03c0\u03bf\u03cd \u039D\u03c4\u03b1\u03bC\u03c0\u03AF, \u039C\u03bf\u03c5\u03c3\u03ba\u03AC\u03c4", //$NON-NLS-1$
					"Asia/Muscat", (4 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+04:30) \u039A\u03b1\u03BC\u03c0\u03BF\u03cd\u03BB", "Asia/Kabul", //$NON-NLS-1$ //$NON-NLS-2$
					(4 * 60 * 60 * 1000) + (30 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+05:00) \u0395\u03BA\u03b1\u03C4\u03b5\u03c1\u03AF\u03BD\u03bc\u03c0\u03bf\u03c5\u03c1\u03b3\u03ba", //$NON-NLS-1$
					"Asia/Yekaterinburg", (5 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+05:00) \u0399\u03c3\u03bb\u03B1\u03bc\u03b1\u03bc\u03c0\u03AC\u03bD\u03c4, \u039A\u03b1\u03c1\u03AC\u03c4\u03c3\u03B9, \u03A4\u03b1\u03c3\u03ba\u03AD\u03bD\u03b4\u03b7", //$NON-NLS-1$
					"Asia/Karachi", (5 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+05:30) \u03A4\u03c3\u03b5\u03bd\u03AC\u03B9, \u039A\u03b1\u03bb\u03ba\u03bf\u03cd\u03c4\u03b1, \u039C\u03bf\u03c5\u03bc\u03c0\u03AC\u03B9, \u039D\u03AD\u03bf \u0394\u03b5\u03bb\u03c7\u03AF", //$NON-NLS-1$
					"Asia/Calcutta", (5 * 60 * 60 * 1000) + (30 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+05:45) \u039A\u03b1\u03c4\u03bc\u03b1\u03bd\u03c4\u03bf\u03cd", //$NON-NLS-1$
					"Asia/Katmandu", (5 * 60 * 60 * 1000) + (45 * 60 * 1000)), //$NON-NLS-1$
			new TimeZoneInfo(
					"(GMT+06:00) \u0386\u03bb\u03bc\u03b1 \u0386\u03c4\u03b1, \u039D\u03bf\u03b2\u03bf\u03c3\u03b9\u03bc\u03c0\u03af\u03c1\u03c3\u03ba", //$NON-NLS-1$
					"Asia/Almaty", (6 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+06:00) \u0391\u03c3\u03c4\u03AC\u03bd\u03B1, \u039D\u03C4\u03AC\u03ba\u03B1", //$NON-NLS-1$
					"Asia/Dhaka", (6 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+06:00) \u03A3\u03c1\u03b9 \u03A4\u03b6\u03b1\u03b3\u03b9\u03b1\u03b2\u03b1\u03c1\u03bd\u03c4\u03b5\u03bd\u03b5\u03C0\u03BF\u03cd\u03c1\u03b1", //$NON-NLS-1$
					"Asia/Colombo", (6 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+06:30) \u03A1\u03b1\u03bd\u03b3\u03ba\u03bf\u03cd\u03bd", "Asia/Rangoon", //$NON-NLS-1$ //$NON-NLS-2$
					(6 * 60 * 60 * 1000) + (30 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+07:00) \u039A\u03c1\u03b1\u03c3\u03bd\u03bf\u03b3\u03B9\u03AC\u03c1\u03c3\u03ba", //$NON-NLS-1$
					"Asia/Krasnoyarsk", (7 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+07:00) \u039C\u03c0\u03B1\u03bD\u03BA\u03cc\u03ba, \u0391\u03bD\u03cc\u03B9, \u03A4\u03b6\u03b1\u03ba\u03AC\u03c1\u03c4\u03b1", //$NON-NLS-1$
					"Asia/Bangkok", (7 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+08:00) \u0399\u03c1\u03ba\u03bf\u03cd\u03c4\u03c3\u03ba, \u039F\u03c5\u03BB\u03AC\u03bD \u039C\u03C0\u03B1\u03C4\u03cc\u03c1", //$NON-NLS-1$
					"Asia/Irkutsk", (8 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+08:00) \u03A0\u03b5\u03BA\u03AF\u03bd\u03BF, \u03A4\u03c3\u03bf\u03bd\u03b3\u03BA-\u03BA\u03b9\u03bd\u03b3\u03BA, \u03A7\u03bf\u03bd\u03b3\u03BA \u039A\u03bf\u03bd\u03b3\u03BA, \u039F\u03c5\u03c1\u03bf\u03cd\u03BC\u03BA\u03B9", //$NON-NLS-1$
					"Asia/Hong_Kong", (8 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+08:00) \u039A\u03bf\u03c5\u03AC\u03bb\u03b1 \u039B\u03bf\u03c5\u03bC\u03c0\u03BF\u03cd\u03c1, \u03A3\u03b9\u03b3\u03BA\u03b1\u03c0\u03BF\u03cd\u03c1\u03b7", //$NON-NLS-1$
					"Asia/Singapore", (8 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+08:00) \u03A4\u03b1\u03ca\u03c0\u03AD\u03B9", "Asia/Taipei", //$NON-NLS-1$ //$NON-NLS-2$
					(8 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+08:00) \u03A0\u03b5\u03c1\u03b8", "Australia/Perth", //$NON-NLS-1$ //$NON-NLS-2$
					(8 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+09:00) \u0393\u03b9\u03b1\u03BA\u03BF\u03cd\u03c4\u03c3\u03ba", "Asia/Yakutsk", //$NON-NLS-1$ //$NON-NLS-2$
					(9 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+09:00) \u039F\u03c3\u03AC\u03BA\u03B1, \u03A3\u03b1\u03C0\u03cc\u03c1\u03bf, \u03A4\u03cc\u03BA\u03b9\u03bf", //$NON-NLS-1$
					"Asia/Tokyo", (9 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+09:00) \u03A3\u03b5\u03bf\u03cd\u03bb", "Asia/Seoul", //$NON-NLS-1$ //$NON-NLS-2$
					(9 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+09:30) \u0391\u03B4\u03B5\u03BB\u03b1\u0390\u03b4\u03B1", //$NON-NLS-1$
					"Australia/Adelaide", (9 * 60 * 60 * 1000) + (30 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+09:30) \u039D\u03c4\u03AC\u03c1\u03b3\u03bf\u03c5\u03b9\u03bD", //$NON-NLS-1$
					"Australia/Darwin", (9 * 60 * 60 * 1000) + (30 * 60 * 1000)), //$NON-NLS-1$
			new TimeZoneInfo(
					"(GMT+10:00) \u039A\u03b1\u03bc\u03c0\u03AD\u03c1\u03b1, \u039C\u03b5\u03BB\u03B2\u03bf\u03cd\u03C1\u03bd\u03b7, \u03A3\u03AF\u03b4\u03bd\u03b5\u03ca", //$NON-NLS-1$
					"Australia/Sydney", (10 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+10:00) \u03A7\u03cc\u03BC\u03c0\u03b1\u03c1\u03c4", //$NON-NLS-1$
					"Australia/Hobart", (10 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+10:00) \u0392\u03bb\u03b1\u03B4\u03b9\u03b2\u03bf\u03c3\u03c4\u03cc\u03BA", //$NON-NLS-1$
					"Asia/Vladivostok", (10 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+10:00) \u039C\u03c0\u03c1\u03AF\u03c3\u03bc\u03c0\u03b5\u03ca\u03bD", //$NON-NLS-1$
					"Australia/Brisbane", (10 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+10:00) \u0393\u03ba\u03bf\u03c5\u03AC\u03bc, \u03a0\u03bf\u03c1\u03c4 \u039c\u03cc\u03c1\u03b5\u03c3\u03bc\u03c0\u03B9", //$NON-NLS-1$
					"Pacific/Guam", (10 * 60 * 60 * 1000)), new TimeZoneInfo(
					"(GMT+11:00) \u039C\u03b1\u03b3\u03BA\u03b1\u03bd\u03c4\u03AC\u03bD, \u039D\u03AE\u03c3\u03bf\u03b9 \u03A3\u03bf\u03bb\u03bf\u03bc\u03CE\u03bd\u03c4\u03bf\u03c2, \u039D\u03AD\u03b1 \u039A\u03b1\u03bb\u03B7\u03b4\u03bf\u03bd\u03af\u03b1", //$NON-NLS-1$
					"Pacific/Noumea", (11 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+12:00) \u03a6\u03AF\u03c4\u03b6\u03b9, \u039A\u03b1\u03bc\u03c4\u03c3\u03AC\u03c4\u03BA\u03b1, \u039D\u03AE\u03c3\u03bf\u03b9 \u039C\u03AC\u03C1\u03c3\u03b1\u03bb", //$NON-NLS-1$
					"Pacific/Fiji", (12 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+12:00) \u038C\u03ba\u03BB\u03b1\u03bd\u03c4, \u0393\u03bf\u03c5\u03AD\u03bb\u03b9\u03BD\u03B3\u03ba\u03c4\u03bf\u03bd", //$NON-NLS-1$
					"Pacific/Auckland", (12 * 60 * 60 * 1000)), new TimeZoneInfo( //$NON-NLS-1$
					"(GMT+13:00) \u039D\u03bf\u03c5\u03ba\u03bf\u03c5\u03b1\u03bb\u03cc\u03C6\u03B1", //$NON-NLS-1$
					"Pacific/Tongatapu", (13 * 60 * 60 * 1000)) };

	/**
	 * The outer array holds one row, and each row is a {key, value} pair in the shape
	 * ListResourceBundle expects. The first element must be a String key, and the second is the
	 * object that getObject returns for that key. ListResourceBundle throws NullPointerException
	 * when it loads a row with a null key or value. This field must stay below _timezones, because
	 * static fields initialize in textual order. The field has package access, so code in this
	 * package can read the same table without creating a bundle.
	 */
	static final Object[][] _tzContents = { {
			"TimeZoneNames", //$NON-NLS-1$
			_timezones } };

	/**
	 * ListResourceBundle calls getContents when it first builds its lookup table, and it answers
	 * later getObject and getKeys calls from that table rather than calling this method again. The
	 * synchronized modifier locks the bundle instance, while the body only reads a static
	 * reference that is fixed once class initialization finishes.
	 */
	@Override
	public synchronized Object[][] getContents() {
		// Every call returns the same static array rather than a copy. All bundle instances and
		// all direct callers therefore share one table and the same TimeZoneInfo objects. Writing
		// into the returned array, or into the array stored at its value slot, would change what
		// every later lookup under "TimeZoneNames" sees.
		return _tzContents;
	}

}
