/*
 * A user record as read from or written to JSON during an import, with Gson annotations naming
 * each key, plus value-based equality, hashing and a readable dump. Scalar fields hold identity,
 * contact, profile, unit and building references, and nullable Long values; list fields hold
 * roles, pets and vehicles. Callers fill it either through Gson or through the setters. No setter
 * checks its input. The equals, hashCode and toString methods each cover the same nineteen fields,
 * so two objects that print alike compare equal.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserImportBaseObject implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable across recompiles, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -1070961157195545648L;

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("email")
	@Expose
	private String email;

	@SerializedName("password")
	@Expose
	private String password;

	@SerializedName("firstName")
	@Expose
	private String firstName;

	@SerializedName("lastName")
	@Expose
	private String lastName;

	/**
	 * Starts as an empty list rather than null, so it is non-null until a setter replaces it.
	 */
	@SerializedName("role")
	@Expose
	private List<String> role = new ArrayList<String>();

	@SerializedName("aboutMe")
	@Expose
	private String aboutMe;

	@SerializedName("birthday")
	@Expose
	private Long birthday;

	@SerializedName("phone")
	@Expose
	private String phone;

	@SerializedName("lastAccessedBuildingId")
	@Expose
	private String lastAccessedBuildingId;

	@SerializedName("accountNumber")
	@Expose
	private String accountNumber;

	@SerializedName("title")
	@Expose
	private String title;

	/**
	 * Pets and vehicles also start empty. Their elements are the import request types, and those
	 * types' own equals and hashCode decide list equality.
	 */
	@SerializedName("pets")
	@Expose
	private List<PetImportRequestObject> pets = new ArrayList<PetImportRequestObject>();

	@SerializedName("vehicles")
	@Expose
	private List<VehicleImportRequestObject> vehicles = new ArrayList<VehicleImportRequestObject>();

	@SerializedName("unitNumber")
	@Expose
	private String unitNumber;

	@SerializedName("unitIdMidanor")
	@Expose
	private String unitIdMidanor;

	@SerializedName("buildingId")
	@Expose
	private String buildingId;

	@SerializedName("moveInTimestamp")
	@Expose
	private Long moveInTimestamp;

	@SerializedName("moveOutTimestamp")
	@Expose
	private Long moveOutTimestamp;

	/**
	 * Two objects are equal only when all nineteen fields match. The check short-circuits at the
	 * first mismatch.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		// instanceof is false for null, so equals(null) returns false without a
		// NullPointerException.
		if ((other instanceof UserImportBaseObject) == false)
		{
			return false;
		}
		UserImportBaseObject rhs = ((UserImportBaseObject) other);
		// Each term is true when both sides hold the same reference, which includes both being
		// null, or when the left side is non-null and equals the right. Long values are therefore
		// matched by value, because == is only a shortcut. Lists match element by element in
		// order, so the same two pets in swapped order make the objects unequal.
		return ((((((((((((((((((((this.birthday == rhs.birthday) || ((this.birthday != null) && this.birthday.equals(rhs.birthday))) && ((this.pets == rhs.pets) || ((this.pets != null) && this.pets.equals(rhs.pets))))
				&& ((this.lastName == rhs.lastName) || ((this.lastName != null) && this.lastName.equals(rhs.lastName))))
				&& ((this.role == rhs.role) || ((this.role != null) && this.role.equals(rhs.role))))
				&& ((this.unitIdMidanor == rhs.unitIdMidanor) || ((this.unitIdMidanor != null) && this.unitIdMidanor.equals(rhs.unitIdMidanor))))
				&& ((this.vehicles == rhs.vehicles) || ((this.vehicles != null) && this.vehicles.equals(rhs.vehicles))))
				&& ((this.unitNumber == rhs.unitNumber) || ((this.unitNumber != null) && this.unitNumber.equals(rhs.unitNumber))))
				&& ((this.accountNumber == rhs.accountNumber) || ((this.accountNumber != null) && this.accountNumber.equals(rhs.accountNumber))))
				&& ((this.title == rhs.title) || ((this.title != null) && this.title.equals(rhs.title))))
				&& ((this.buildingId == rhs.buildingId) || ((this.buildingId != null) && this.buildingId.equals(rhs.buildingId))))
				&& ((this.aboutMe == rhs.aboutMe) || ((this.aboutMe != null) && this.aboutMe.equals(rhs.aboutMe))))
				&& ((this.lastAccessedBuildingId == rhs.lastAccessedBuildingId) || ((this.lastAccessedBuildingId != null)
						&& this.lastAccessedBuildingId.equals(rhs.lastAccessedBuildingId))))
				&& ((this.firstName == rhs.firstName) || ((this.firstName != null) && this.firstName.equals(rhs.firstName))))
				&& ((this.password == rhs.password) || ((this.password != null) && this.password.equals(rhs.password))))
				&& ((this.moveInTimestamp == rhs.moveInTimestamp) || ((this.moveInTimestamp != null) && this.moveInTimestamp.equals(rhs.moveInTimestamp))))
				&& ((this.phone == rhs.phone) || ((this.phone != null) && this.phone.equals(rhs.phone))))
				&& ((this.id == rhs.id) || ((this.id != null) && this.id.equals(rhs.id))))
				&& ((this.moveOutTimestamp == rhs.moveOutTimestamp) || ((this.moveOutTimestamp != null) && this.moveOutTimestamp.equals(rhs.moveOutTimestamp))))
				&& ((this.email == rhs.email) || ((this.email != null) && this.email.equals(rhs.email))));
	}

	/**
	 * Getters return the stored references. A list getter hands out the live list, so adding to it
	 * changes this object.
	 */
	public String getAboutMe()
	{
		return aboutMe;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public Long getBirthday()
	{
		return birthday;
	}

	public String getBuildingId()
	{
		return buildingId;
	}

	public String getEmail()
	{
		return email;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getId()
	{
		return id;
	}

	public String getLastAccessedBuildingId()
	{
		return lastAccessedBuildingId;
	}

	public String getLastName()
	{
		return lastName;
	}

	public Long getMoveInTimestamp()
	{
		return moveInTimestamp;
	}

	public Long getMoveOutTimestamp()
	{
		return moveOutTimestamp;
	}

	public String getPassword()
	{
		return password;
	}

	public List<PetImportRequestObject> getPets()
	{
		return pets;
	}

	public String getPhone()
	{
		return phone;
	}

	public List<String> getRole()
	{
		return role;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUnitIdMidanor()
	{
		return unitIdMidanor;
	}

	public String getUnitNumber()
	{
		return unitNumber;
	}

	public List<VehicleImportRequestObject> getVehicles()
	{
		return vehicles;
	}

	/**
	 * Folds every field into one int with the multiply-by-31 pattern. It uses the same fields as
	 * equals, so equal objects always hash alike.
	 */
	@Override
	public int hashCode()
	{

		// Starts from birthday's hash plus 31, then repeatedly multiplies by 31 and adds the next
		// field's hash, with a null field adding 0. For example, birthday 5L with an empty pets
		// list (list hash 1) gives (5+31)*31+1 = 1117 before the later fields. The result wraps
		// silently on int overflow.
		return (((((((((((((((((((((((((((((((((((((((this.birthday == null) ? 0 : this.birthday.hashCode()) + 31) * 31) + ((this.pets == null) ? 0 : this.pets.hashCode())) * 31)
				+ ((this.lastName == null) ? 0 : this.lastName.hashCode())) * 31) + ((this.role == null) ? 0 : this.role.hashCode())) * 31) + ((this.unitIdMidanor == null) ? 0 : this.unitIdMidanor.hashCode())) * 31)
				+ ((this.vehicles == null) ? 0 : this.vehicles.hashCode())) * 31) + ((this.unitNumber == null) ? 0 : this.unitNumber.hashCode())) * 31)
				+ ((this.accountNumber == null) ? 0 : this.accountNumber.hashCode())) * 31) + ((this.title == null) ? 0 : this.title.hashCode())) * 31)
				+ ((this.buildingId == null) ? 0 : this.buildingId.hashCode())) * 31) + ((this.aboutMe == null) ? 0 : this.aboutMe.hashCode())) * 31)
				+ ((this.lastAccessedBuildingId == null) ? 0 : this.lastAccessedBuildingId.hashCode())) * 31) + ((this.firstName == null) ? 0 : this.firstName.hashCode())) * 31)
				+ ((this.password == null) ? 0 : this.password.hashCode())) * 31) + ((this.moveInTimestamp == null) ? 0 : this.moveInTimestamp.hashCode())) * 31)
				+ ((this.phone == null) ? 0 : this.phone.hashCode())) * 31) + ((this.id == null) ? 0 : this.id.hashCode())) * 31)
				+ ((this.moveOutTimestamp == null) ? 0 : this.moveOutTimestamp.hashCode())) * 31) + ((this.email == null) ? 0 : this.email.hashCode()));
	}

	/**
	 * Setters store the argument as given, including null, without copying or validation.
	 */
	public void setAboutMe(
			String aboutMe)
	{
		this.aboutMe = aboutMe;
	}

	public void setAccountNumber(
			String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setBirthday(
			Long birthday)
	{
		this.birthday = birthday;
	}

	public void setBuildingId(
			String buildingId)
	{
		this.buildingId = buildingId;
	}

	public void setEmail(
			String email)
	{
		this.email = email;
	}

	public void setFirstName(
			String firstName)
	{
		this.firstName = firstName;
	}

	public void setId(
			String id)
	{
		this.id = id;
	}

	public void setLastAccessedBuildingId(
			String lastAccessedBuildingId)
	{
		this.lastAccessedBuildingId = lastAccessedBuildingId;
	}

	public void setLastName(
			String lastName)
	{
		this.lastName = lastName;
	}

	public void setMoveInTimestamp(
			Long moveInTimestamp)
	{
		this.moveInTimestamp = moveInTimestamp;
	}

	public void setMoveOutTimestamp(
			Long moveOutTimestamp)
	{
		this.moveOutTimestamp = moveOutTimestamp;
	}

	public void setPassword(
			String password)
	{
		this.password = password;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here and in equals and hashCode.
	 */
	public void setPets(
			List<PetImportRequestObject> pets)
	{
		this.pets = pets;
	}

	public void setPhone(
			String phone)
	{
		this.phone = phone;
	}

	public void setRole(
			List<String> role)
	{
		this.role = role;
	}

	public void setTitle(
			String title)
	{
		this.title = title;
	}

	public void setUnitIdMidanor(
			String unitIdMidanor)
	{
		this.unitIdMidanor = unitIdMidanor;
	}

	public void setUnitNumber(
			String unitNumber)
	{
		this.unitNumber = unitNumber;
	}

	public void setVehicles(
			List<VehicleImportRequestObject> vehicles)
	{
		this.vehicles = vehicles;
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		// The prefix uses the identity hash, not hashCode(), so two equal objects print different
		// prefixes.
		buffer.append(UserImportBaseObject.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		buffer.append("id");
		buffer.append('=');
		// A null field prints as the literal <null>, which tells it apart from an empty string.
		buffer.append(((this.id == null) ? "<null>" : this.id));
		buffer.append(',');
		buffer.append("buildingId");
		buffer.append('=');
		buffer.append(((this.buildingId == null) ? "<null>" : this.buildingId));
		buffer.append(',');
		buffer.append("email");
		buffer.append('=');
		buffer.append(((this.email == null) ? "<null>" : this.email));
		buffer.append(',');
		buffer.append("password");
		buffer.append('=');
		buffer.append(((this.password == null) ? "<null>" : this.password));
		buffer.append(',');
		buffer.append("firstName");
		buffer.append('=');
		buffer.append(((this.firstName == null) ? "<null>" : this.firstName));
		buffer.append(',');
		buffer.append("lastName");
		buffer.append('=');
		buffer.append(((this.lastName == null) ? "<null>" : this.lastName));
		buffer.append(',');
		buffer.append("role");
		buffer.append('=');
		// Lists print through their own toString, so each role, pet or vehicle appears as its
		// element's toString output.
		buffer.append(((this.role == null) ? "<null>" : this.role));
		buffer.append(',');
		buffer.append("aboutMe");
		buffer.append('=');
		buffer.append(((this.aboutMe == null) ? "<null>" : this.aboutMe));
		buffer.append(',');
		buffer.append("birthday");
		buffer.append('=');
		buffer.append(((this.birthday == null) ? "<null>" : this.birthday));
		buffer.append(',');
		buffer.append("phone");
		buffer.append('=');
		buffer.append(((this.phone == null) ? "<null>" : this.phone));
		buffer.append(',');
		buffer.append("lastAccessedBuildingId");
		buffer.append('=');
		buffer.append(((this.lastAccessedBuildingId == null) ? "<null>" : this.lastAccessedBuildingId));
		buffer.append(',');
		buffer.append("accountNumber");
		buffer.append('=');
		buffer.append(((this.accountNumber == null) ? "<null>" : this.accountNumber));
		buffer.append(',');
		buffer.append("title");
		buffer.append('=');
		buffer.append(((this.title == null) ? "<null>" : this.title));
		buffer.append(',');
		buffer.append("pets");
		buffer.append('=');
		buffer.append(((this.pets == null) ? "<null>" : this.pets));
		buffer.append(',');
		buffer.append("vehicles");
		buffer.append('=');
		buffer.append(((this.vehicles == null) ? "<null>" : this.vehicles));
		buffer.append(',');
		buffer.append("unitNumber");
		buffer.append('=');
		buffer.append(((this.unitNumber == null) ? "<null>" : this.unitNumber));
		buffer.append(',');
		buffer.append("unitIdMidanor");
		buffer.append('=');
		buffer.append(((this.unitIdMidanor == null) ? "<null>" : this.unitIdMidanor));
		buffer.append(',');
		buffer.append("moveInTimestamp");
		buffer.append('=');
		buffer.append(((this.moveInTimestamp == null) ? "<null>" : this.moveInTimestamp));
		buffer.append(',');
		buffer.append("moveOutTimestamp");
		buffer.append('=');
		buffer.append(((this.moveOutTimestamp == null) ? "<null>" : this.moveOutTimestamp));
		buffer.append(',');
		// Every field ends with a comma, so the final comma is overwritten with ']' to close the
		// bracket.
		if (buffer.charAt((buffer.length() - 1)) == ',')
		{
			buffer.setCharAt((buffer.length() - 1), ']');
		} else
		{
			buffer.append(']');
		}
		return buffer.toString();
	}
}
