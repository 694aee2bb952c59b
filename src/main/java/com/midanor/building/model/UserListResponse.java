/*
 * A serializable JSON page of users, holding a list of UserResponseObject and a Long total, with
 * null-safe value equality and a bracketed toString.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserListResponse implements Serializable
{

	private static final long serialVersionUID = -2218326331205490914L;

	@SerializedName("users")
	@Expose
	private List<UserResponseObject> users = new ArrayList<UserResponseObject>();

	@SerializedName("total")
	@Expose
	private Long total;

	@Override
	public boolean equals(Object other)
	{
		if (other == this) 
		{
			return true;
		}
		if ((other instanceof UserListResponse) == false) 
		{
			return false;
		}
		UserListResponse rhs = ((UserListResponse)other);
		// Equal when both users lists match element by element in order and both totals are equal
		// by value, or when the matching fields are null on both sides.
		return ((this.users == rhs.users)||((this.users!= null)&&this.users.equals(rhs.users)))&&((this.total == rhs.total)||((this.total != null)&&this.total.equals(rhs.total)));
	}

	/**
	 * 
	 * @return
	 *     The total
	 */
	public Long getTotal() 
	{
		return total;
	}

	/**
	 * 
	 * @return
	 *     The users
	 */
	public List<UserResponseObject> getUsers() 
	{
		return users;
	}
	@Override
	public int hashCode()
	{

		// For example, an empty users list (hash 1) with total 5L gives (1+31)*31+5 = 997, and
		// both fields null give 961.
		return (((((this.users == null)? 0 :this.users.hashCode()) + 31)*31)+((this.total == null)? 0 :this.total.hashCode()));
	}

	/**
	 * 
	 * @param total
	 *     The total
	 */
	public void setTotal(Long total) 
	{
		this.total = total;
	}

	/**
	 * 
	 * @param users
	 *     The users
	 */
	public void setUsers(List<UserResponseObject> users) 
	{
		this.users = users;
	}

	@Override
	public String toString() 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(UserListResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("users");
		buffer.append('=');
		buffer.append(((this.users == null)?"<null>":this.users));
		buffer.append(',');
		buffer.append("total");
		buffer.append('=');
		buffer.append(((this.total == null)?"<null>":this.total));
		buffer.append(',');
		// Each field leaves a trailing comma, so the last comma becomes the closing ']'.
		if (buffer.charAt((buffer.length()- 1)) == ',') 
		{
			buffer.setCharAt((buffer.length()- 1), ']');
		} else 
		{
			buffer.append(']');
		}
		return buffer.toString();
	}
}
