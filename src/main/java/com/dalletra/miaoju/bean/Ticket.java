/*
 * Data holder with an id, category id and category name, an int money amount, a category count and
 * two date values, one getter and setter per field.
 */
package com.dalletra.miaoju.bean;

public class Ticket {
	private int  id;
	private int categoryid;
	/**
	 * money is an int while categorycount is a String, so the two need different handling when
	 * read.
	 */
	private int money;
	private String categoryname;
	/**
	 * Both dates are Strings that start null, so any date comparison needs parsing first.
	 */
	private String  validdate;
	private String  createdate;
	private String categorycount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getValiddate() {
		return validdate;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCategorycount() {
		return categorycount;
	}

	public void setCategorycount(String categorycount) {
		this.categorycount = categorycount;
	}
}
