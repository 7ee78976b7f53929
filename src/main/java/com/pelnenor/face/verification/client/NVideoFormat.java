package com.pelnenor.face.verification.client;

/**
 * Mutable format description. Its setters are package-private, so only code in this package fills
 * it in. Each constant below must be a distinct compile-time int, because each one is a case label
 * in getMediaSubTypeAsString.
 */
public class NVideoFormat implements Cloneable {

	/** RGB 24 bit. Used by video. */
	public final static int RGB24 = 20;
	/** ARGB 32 bit. Used by video. */
	public final static int ARGB32 = 21;
	/** RGB 32 bit. Used by video. */
	public final static int RGB32 = 22;
	/** RGB 565 bit. Used by video. */
	public final static int RGB565 = 23;
	/** RGB 555 bit. Used by video. */
	public final static int RGB555 = 24;
	/** Grey scale 8 bit. Used by video. */
	public final static int L8 = 50;
	/** RGB 8 bit. Used by video. */
	public final static int RGB8 = 41;
	/** Windows Media Video 9. Used by video. */
	public final static int WMV3 = 861293911;
	/** Windows Media Video 8. Used by video. */
	public final static int WMV2 = 844516695;
	/** Windows Media Video 7. Used by video. */
	public final static int WMV1 = 827739479;
	/** MPEG4V3 (.asf). Used by video. */
	public final static int MP43 = 859066445;
	/** MPEG 1. Used by video. */
	public final static int MPG1 = 826757197;
	/** MSS1 the screen codec. Used by video. */
	public final static int MSS1 = 827544397;
	/** MSS2 the screen codec. Used by video. */
	public final static int MSS2 = 844321613;
	/** MOTION JPEG. Used by video. */
	public final static int MJPG = 1196444237;
	/** AI44. */
	public final static int AI44 = 875841857;
	/** H264. Used by video. */
	public final static int H264 = 875967048;
	/** Y41P. Used by video. */
	public final static int Y41P = 1345401945;
	/** MP4S. Used by video. */
	public final static int MP4S = 1395937357;
	/** MP4V. Used by video. */
	public final static int MP4V = 1446269005;
	/** DVSD. Used by video. */
	public final static int DVSD = 1685288548;
	/** DV25. Used by video. */
	public final static int DV25 = 892499556;
	/** DV50. Used by video. */
	public final static int DV50 = 808810084;
	/** DVHD. Used by video. */
	public final static int DVHD = 1684567652;
	/** DVSL. Used by video. */
	public final static int DVSL = 1819506276;
	/** DVC. Used by video. */
	public final static int DVC = 543389284;
	/** DVH1. Used by video. */
	public final static int DVH1 = 828929636;
	/** AYUV. Used by video. */
	public final static int AYUV = 1448433985;
	/** IYUV. Used by video. */
	public final static int IYUV = 1448433993;
	/** YV12. Used by video. */
	public final static int YV12 = 842094169;
	/** YUY2. Used by video. */
	public final static int YUY2 = 844715353;
	/** UYVY. Used by video. */
	public final static int UYVY = 1498831189;
	/** YVYU. Used by video. */
	public final static int YVYU = 1431918169;
	/** NV11. Used by video. */
	public final static int NV11 = 825316942;
	/** NV12. Used by video. */
	public final static int NV12 = 842094158;
	/** NV21. Used by video. */
	public final static int NV21 = 825382478;
	/** I420. Used by video. */
	public final static int I420 = 808596553;
	/** YVU9. Used by video. */
	public final static int YVU9 = 961893977;
	/** WVC1. Used by video. */
	public final static int WVC1 = 826496599;
	/** DX50. Used by video. */
	public final static int DX50 = 808802372;
	/** M4S2. Used by video. */
	public final static int M4S2 = 844313677;
	/** UNKNOWN. */
	public final static int UNKNOWN = 0;
	/** P210. Used by video. */
	public final static int P210 = 808530512;
	/** P010. Used by video. */
	public final static int P010 = 808530000;
	/** Y41T. Used by video. */
	public final static int Y41T = 1412510809;
	/** Y42T. Used by video. */
	public final static int Y42T = 1412576345;
	/** P016. Used by video. */
	public final static int P016 = 909193296;
	/** P216. Used by video. */
	public final static int P216 = 909193808;
	/** Y216. Used by video. */
	public final static int Y216 = 909193817;
	/** Y210. Used by video. */
	public final static int Y210 = 808530521;
	/** Y410. Used by video. */
	public final static int Y410 = 808531033;
	/** V210. Used by video. */
	public final static int V210 = 808530550;
	/** V216. Used by video. */
	public final static int V216 = 909193846;
	/** V410. Used by video. */
	public final static int V410 = 808531062;
	/** Y416. Used by video. */
	public final static int Y416 = 909194329;
	/** L16. Used by video. */
	public final static int L16 = 81;

	private int width = 0;
	private int height = 0;
	/**
	 * Zero equals UNKNOWN, so a new format reports "UNKNOWN" until a subtype is set.
	 */
	private int subType = 0;
	/**
	 * Frame rate as {numerator, denominator}. For example, {30000, 1001} is about 29.97 frames per
	 * second. The default {0, 0} gives no usable rate.
	 */
	private int[] framerate = {0, 0};

	/*
	 * (Non Java-doc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() {
		// Builds a new instance instead of calling super.clone(), so the copy gets its own
		// frame-rate array. A field-by-field copy would share the array, and setFrameRate on
		// either object would change both.
		NVideoFormat format = new NVideoFormat();
		format.setWidth(width);
		format.setHeight(height);
		// The two values are copied into the new object's own array, not the array itself.
		format.setFrameRate(this.getFrameRate()[0], this.getFrameRate()[1]);
		format.setMediaSubType(subType);
		return format;
	}

	/*
	 * (Non Java-doc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A null argument also returns false. Equality compares width, height, both frame-rate
		// parts and the subtype.
		if (!(obj instanceof NVideoFormat)) {
			return false;
		} else {
			NVideoFormat videoFormat = (NVideoFormat) obj;
			return (this.width == videoFormat.getWidth()) && (this.height == videoFormat.getHeight()) && (this.framerate[0] == videoFormat.getFrameRate()[0])
					&& (this.framerate[1] == videoFormat.getFrameRate()[1]) && (this.subType == videoFormat.getMediaSubType());
		}
	}

	/**
	 * Represents frame rate as a rational number, represented in a two-element array.
	 * @return Frame rate as a rational number.
	 */
	public int[] getFrameRate() {
		// Returns the internal array, not a copy. Writing to it changes this format and how it
		// compares with others.
		return framerate;
	}

	/**
	 * Gets video height.
	 * @return Video height.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets media format sub type as an integer.
	 * @return Media format sub type as an integer.
	 */
	public int getMediaSubType() {
		return subType;
	}

	/**
	 * Gets media format sub type as a string.
	 * @return Media format sub type as a string.
	 */
	public String getMediaSubTypeAsString() {
		String result;

		// Every constant needs its own case here. A value with no case falls to default and is
		// reported as "UNKNOWN", the same string as the UNKNOWN constant, so the two cannot be
		// told apart by name.
		switch (this.getMediaSubType()) {
		case NVideoFormat.I420:
			result = "I420";
			break;
		case NVideoFormat.YV12:
			result = "YV12";
			break;
		case NVideoFormat.YUY2:
			result = "YUY2";
			break;
		case NVideoFormat.IYUV:
			result = "IYUV";
			break;
		case NVideoFormat.UYVY:
			result = "UYVY";
			break;
		case NVideoFormat.YVYU:
			result = "YVYU";
			break;
		case NVideoFormat.RGB24:
			result = "RGB24";
			break;
		case NVideoFormat.RGB32:
			result = "RGB32";
			break;
		case NVideoFormat.RGB565:
			result = "RGB565";
			break;
		case NVideoFormat.RGB555:
			result = "RGB555";
			break;
		case NVideoFormat.RGB8:
			result = "RGB8";
			break;
		case NVideoFormat.WMV1:
			result = "WMV1";
			break;
		case NVideoFormat.WMV2:
			result = "WMV2";
			break;
		case NVideoFormat.WMV3:
			result = "WMV3";
			break;
		case NVideoFormat.MSS2:
			result = "MSS2";
			break;
		case NVideoFormat.MJPG:
			result = "MJPG";
			break;
		case NVideoFormat.YVU9:
			result = "YVU9";
			break;
		case NVideoFormat.MSS1:
			result = "MSS1";
			break;
		case NVideoFormat.WVC1:
			result = "WVC1";
			break;
		case NVideoFormat.DX50:
			result = "DX50";
			break;
		case NVideoFormat.NV12:
			result = "NV12";
			break;
		case NVideoFormat.NV11:
			result = "NV11";
			break;
		case NVideoFormat.MP43:
			result = "MP43";
			break;
		case NVideoFormat.MPG1:
			result = "MPG1";
			break;
		case NVideoFormat.DV50:
			result = "DV50";
			break;
		case NVideoFormat.NV21:
			result = "NV21";
			break;
		case NVideoFormat.UNKNOWN:
			result = "UNKNOWN";
			break;
		case NVideoFormat.AI44:
			result = "AI44";
			break;
		case NVideoFormat.AYUV:
			result = "AYUV";
			break;
		case NVideoFormat.ARGB32:
			result = "ARGB32";
			break;
		case NVideoFormat.H264:
			result = "H264";
			break;
		case NVideoFormat.M4S2:
			result = "M4S2";
			break;
		case NVideoFormat.Y41P:
			result = "Y41P";
			break;
		case NVideoFormat.P210:
			result = "P210";
			break;
		case NVideoFormat.P010:
			result = "P010";
			break;
		case NVideoFormat.MP4S:
			result = "MP4S";
			break;
		case NVideoFormat.MP4V:
			result = "MP4V";
			break;
		case NVideoFormat.DV25:
			result = "DV25";
			break;
		case NVideoFormat.Y42T:
			result = "Y42T";
			break;
		case NVideoFormat.Y41T:
			result = "Y41T";
			break;
		case NVideoFormat.P216:
			result = "P216";
			break;
		case NVideoFormat.P016:
			result = "P016";
			break;
		case NVideoFormat.Y216:
			result = "Y216";
			break;
		case NVideoFormat.V216:
			result = "V216";
			break;
		case NVideoFormat.Y210:
			result = "Y210";
			break;
		case NVideoFormat.Y410:
			result = "Y410";
			break;
		case NVideoFormat.V210:
			result = "V210";
			break;
		case NVideoFormat.V410:
			result = "V410";
			break;
		case NVideoFormat.Y416:
			result = "Y416";
			break;
		case NVideoFormat.L8:
			result = "L8";
			break;
		case NVideoFormat.L16:
			result = "L16";
			break;
		case NVideoFormat.DVC:
			result = "DVC";
			break;
		case NVideoFormat.DVH1:
			result = "DVH1";
			break;
		case NVideoFormat.DVHD:
			result = "DVHD";
			break;
		case NVideoFormat.DVSD:
			result = "DVSD";
			break;
		case NVideoFormat.DVSL:
			result = "DVSL";
			break;
		default:
			result = "UNKNOWN";
		}

		return result;
	}

	/**
	 * Gets video width.
	 * @return Video width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets frame rate as a rational number.
	 * @param numerator Frame rate numerator.
	 * @param denominator Frame rate denominator.
	 */
	void setFrameRate(int numerator, int denominator) {
		// Values are stored as given, with no check, so a zero denominator is kept.
		framerate[0] = numerator;
		framerate[1] = denominator;
	}

	/**
	 * Sets video height.
	 * @param height Video height.
	 */
	void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Sets media format sub type.
	 * @param value Converted bytes in integer format.
	 */
	void setMediaSubType(int value) {
		// Any int is accepted, including values that match none of the constants. Those report
		// "UNKNOWN" as a string.
		subType = value;
	}

	/**
	 * Sets video width.
	 * @param width Video width.
	 */
	void setWidth(int width) {
		this.width = width;
	}
}
