package com.cysania.iq.cliwer.db.dao;

import android.content.Context;

import com.cysania.iq.cliwer.domain.SearchHistory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 历史搜索记录Dao
 */
public class SearchHistoryDBDao {

	/**
	 * One xUtils handle per Dao instance; it is bound to the database file chosen in the
	 * constructor.
	 */
	private DbUtils db;

	public SearchHistoryDBDao(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		// 由于不同的账号登陆不同的table，当然账号肯定有对应的id，
		// 我们采用每登陆一个账号，就创建一个账号id+下面的数据库名字
		config.setDbName(GlobalConstants.mCurrentUserId + "searchhistory.db");
		config.setDbVersion(1);

		db = DbUtils.create(config);
	}

	/**
	 * 添加历史记录
	 *
	 * @param keyWord
	 */
	public void addHistory(String keyWord) {

		SearchHistory sh = new SearchHistory(keyWord);
		try {
			// A failed save is only printed, so the keyword is dropped without the caller knowing.
			db.save(sh);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds keyWord as the newest search. The rows of before (the list read earlier) that hold it
	 * are deleted first; when before held six other words, its row at index 5 is deleted too, so
	 * about six rows stay.
	 */
	public void addHistory(String keyWord, List<SearchHistory> before) {
		boolean found = false;
		if (before != null) {
			for (SearchHistory history : before) {
				if (keyWord.equals(history.getKey())) {
					delete(history.getId());
					found = true;
				}
			}
		}
		addHistory(keyWord);
		if (!found && before != null && before.size() == 6) {
			delete(before.get(5).getId());
		}
	}

	/**
	 * 获得历史记录
	 *
	 * @return
	 */
	public List<SearchHistory> getHistory() {
		// Stays null when the query throws, so callers must handle null as well as an empty list.
		List<SearchHistory> searchResults = null;
		try {
			// 取最多6条记录，按id降序
			searchResults = db.findAll(Selector.from(SearchHistory.class).limit(6).orderBy("id", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return searchResults;

	}

	/**
	 * 删除数据库中一条历史记录
	 *
	 * @param id
	 */
	public void delete(int id) {
		try {
			db.deleteById(SearchHistory.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除所有的搜索记录
	 */
	public void deleteAll() {
		try {
			db.deleteAll(SearchHistory.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// Closes the shared handle; further calls on this Dao need a new instance.
		db.close();
	}
}
