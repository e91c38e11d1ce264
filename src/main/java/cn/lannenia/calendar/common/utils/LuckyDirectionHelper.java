package cn.lannenia.calendar.common.utils;

public class LuckyDirectionHelper {
	private static LuckyDirectionHelper instance;

	public static LuckyDirectionHelper getInstance() {
		// The lock is taken on every call, so only one instance is created.
		synchronized (LuckyDirectionHelper.class) {
			if (instance == null) {
				instance = new LuckyDirectionHelper();
			}
		}
		return instance;
	}

	private LuckyDirectionHelper() {
	}

	/**
	 * Returns five "name—direction" entries joined by '&', each direction taken from its table at
	 * ganZhiIndex % 10. Example: 23 uses index 3 in every table. ganZhiIndex must not be negative, since
	 * a negative remainder is not a valid index.
	 */
	public String getLuckyDirections(int ganZhiIndex) {
		String[] names = new String[]{"财神", "喜神", "福神", "阳贵", "阴贵"};

		int commonIndex = ganZhiIndex % 10;

		String[] cs = new String[]{"东北", "西南", "正西", "正西", "正北", "正北", "正东", "正东", "正南", "正南"};
		String[] xs = new String[]{"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
		String[] fs = new String[]{"正北", "西南", "西北", "东南", "东北", "正北", "西南", "西北", "东南", "东北"};
		String[] yangs = new String[]{"西南", "西南", "正西", "西北", "东北", "正北", "东北", "东北", "正东", "东南"};
		String[] ais = new String[]{"东北", "正北", "西北", "正西", "西南", "西南", "西南", "正南", "东南", "正东"};

		return names[0] + "—" + cs[commonIndex] + "&" + names[1] + "—" + xs[commonIndex]
				+ "&" + names[2] + "—" + fs[commonIndex] + "&"
				+ names[3] + "—" + yangs[commonIndex] + "&" + names[4] + "—" + ais[commonIndex];
	}
}
