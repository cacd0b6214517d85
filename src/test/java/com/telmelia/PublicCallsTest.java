package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmelia.domain.BBSItem;
import com.telmelia.domain.Line;
import com.telmelia.domain.NewsItem;
import com.telmelia.domain.NewsTitle;
import com.telmelia.domain.StoreItem;
import com.telmelia.engine.PublishMessageEngine;
import com.telmelia.engine.QueryCircuitEngine;
import com.telmelia.engine.QueryMessageEngine;
import com.telmelia.engine.QueryNewsByIdEngine;
import com.telmelia.engine.QueryNewsListEngine;
import com.telmelia.engine.QueryStoreListEngine;
import com.telmelia.engine.UserEngine;
import com.telmelia.util.BeanFactory;
import com.telmelia.util.GloableParametersUtil;
import com.telmelia.util.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 还没有界面的公开调用, 像应用那样经 BeanFactory 取得引擎 (襄阳市) */
public class PublicCallsTest extends AppTestCase {

	@Before
	public void inXiangyang() {
		// The app starts first, then the city is set for every call in these tests.
		startApp();
		GloableParameters.cityName = "襄阳市";
	}

	@Test
	public void theOlderLineQueryGivesBothDirections() {
		ArrayList<Line> lines = BeanFactory.getImpl(QueryCircuitEngine.class).getCircuit("1路");
		// Index 0 is the up direction and 1 the down. The down line starts at the up line's last
		// station.
		assertEquals(2, lines.size());
		Line up = lines.get(0), down = lines.get(1);
		assertEquals("1路", up.getName());
		assertEquals("06:00", up.getFirst());
		assertEquals(8, up.getStations().size());
		assertEquals("襄阳火车站", up.getStations().get(0).getName());
		assertEquals("襄城西门", down.getStations().get(0).getName());
		assertEquals("人民广场", up.getStations().get(2).getName());
		assertEquals(32.0446, up.getStations().get(2).getLat(), 1e-6);
		assertEquals(112.1502, up.getStations().get(2).getLon(), 1e-6);
		// An unknown line gives null, not an empty list.
		assertNull(BeanFactory.getImpl(QueryCircuitEngine.class).getCircuit("99路"));
	}

	@Test
	public void publishedMessagesComeBackNewestFirst() throws Exception {
		String name = "public_calls_user";
		BeanFactory.getImpl(UserEngine.class).reguser(name, MD5Util.encode("123456"));
		// The login result is stored as login data. The published messages carry this name as
		// userid.
		GloableParametersUtil.setLoginData(true, name, BeanFactory.getImpl(UserEngine.class).login(name, MD5Util.encode("123456")));
		File pic = File.createTempFile("msg", ".jpg");
		// The first two bytes are the JPEG start marker. Only the .jpg suffix of the stored path
		// is checked.
		Files.write(pic.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });

		PublishMessageEngine publish = BeanFactory.getImpl(PublishMessageEngine.class);
		assertTrue(publish.publishMessage("1路车上很干净", null));
		assertTrue(publish.publishMessage("人民广场站台修好了", pic));

		// Newest first, so the message with the picture comes back at index 0.
		List<BBSItem> board = BeanFactory.getImpl(QueryMessageEngine.class).getMessageList("0", "0", "10");
		assertEquals(2, board.size());
		assertEquals("人民广场站台修好了", board.get(0).content);
		assertEquals(name, board.get(0).userid);
		assertTrue(board.get(0).imagepath.endsWith(".jpg"));
		assertEquals("1路车上很干净", board.get(1).content);
		// A message sent without a picture has a null imagepath.
		assertNull(board.get(1).imagepath);
	}

	@Test
	public void newsListPagesAndOneNewsById() {
		QueryNewsListEngine list = BeanFactory.getImpl(QueryNewsListEngine.class);
		List<NewsTitle> newest = list.getNewsList("0", "0", "2");
		assertEquals("人民广场站改造完成", newest.get(0).title);
		assertEquals("15路公交连通襄阳东站", newest.get(1).title);
		// The first argument pages by id: "0" starts at the newest, and the last id seen gives the
		// next older page. The last argument is the page size.
		List<NewsTitle> older = list.getNewsList(String.valueOf(newest.get(1).id), "0", "2");
		assertEquals(2, older.size());
		assertEquals("襄阳古隆中景区公交专线开通", older.get(1).title);

		NewsItem news = BeanFactory.getImpl(QueryNewsByIdEngine.class).getNewsById(String.valueOf(older.get(0).id));
		assertEquals("1路公交夜班延长至21:30", news.title);
		assertTrue(news.content.contains("21:30发车"));
		// An unknown id gives null.
		assertNull(BeanFactory.getImpl(QueryNewsByIdEngine.class).getNewsById("9"));
	}

	@Test
	public void storesNearTheDeviceComeNearestFirst() {
		// 人民广场
		List<StoreItem> stores = BeanFactory.getImpl(QueryStoreListEngine.class).getStoreList(1, 3, "32.0446", "112.1502");
		assertEquals(3, stores.size());
		assertEquals("人民广场书城", stores.get(0).name);
		assertEquals("襄阳万达百货", stores.get(1).name);
		assertEquals("火车站超市", stores.get(2).name);
		assertTrue(stores.get(0).distance < stores.get(1).distance && stores.get(1).distance < stores.get(2).distance);
		assertEquals("樊城区人民路28号", stores.get(0).address);
		List<StoreItem> page2 = BeanFactory.getImpl(QueryStoreListEngine.class).getStoreList(2, 3, "32.0446", "112.1502");
		assertEquals("北街牛肉面馆", page2.get(0).name);
		assertEquals(2, page2.size());
	}
}
