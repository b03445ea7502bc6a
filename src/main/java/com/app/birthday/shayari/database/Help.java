/*
 * Plain holder for one row's id, name, catagory and records values, set and read back through
 * paired accessors with no checks on any value.
 */
package com.app.birthday.shayari.database;

// One row of the shayri, shayrilist or favourites table.
public class Help {

	int id;
	String name;
	String catagory;
	String records;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getname() {
		return name;
	}

	/**
	 * Pairs with getcatagory below; both read and write the same catagory field.
	 */
	public void setcatagorye(String catagory) {
		this.catagory = catagory;
	}

	public String getcatagory() {
		return catagory;
	}

	public void setrecords(String records) {
		this.records = records;
	}

	public String getrecords() {
		return records;
	}
}
