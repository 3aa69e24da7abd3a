/*
 * Fields are public and start at 0; callers fill them before each request.
 */
package com.game.motionelf.bean;

/**
 * What a paged list request asks for: category or collection id, list type, sort order, page
 * and page size.
 */
public class GameListParams {
	public int id;
	public int type;
	public int sort;
	public int page;
	public int pageSize;
}
