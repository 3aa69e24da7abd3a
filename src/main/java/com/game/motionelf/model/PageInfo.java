/*
 * Three public ints with no checks, each 0 until assigned.
 */
package com.game.motionelf.model;

/**
 * Which page an answer filled: category or collection id, page number and list type.
 */
public class PageInfo {
	public int id;
	public int page;
	public int listType;
}
