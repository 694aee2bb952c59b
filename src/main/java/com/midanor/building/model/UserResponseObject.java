/*
 * A user as returned in responses, extending UserBaseObject with cars, pets, vehicles, a photo
 * URL, residences and penalties, each mapped to a JSON key by Gson. The equals and hashCode
 * methods combine these six fields with the superclass results. The toString method splices the
 * superclass's bracketed content in front of this class's own fields, so one flat bracket lists
 * everything.
 */
package com.midanor.building.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponseObject
	extends UserBaseObject
{

	private static final long serialVersionUID = 6981029205381519866L;

	/**
	 * All five list fields start empty rather than null. The setters can still replace them with
	 * null, which equals, hashCode and toString all handle.
	 */
	@SerializedName("cars")
	@Expose
	private List<CarResponseObject> cars = new ArrayList<CarResponseObject>();

	@SerializedName("pets")
	@Expose
	private List<Pet> pets = new ArrayList<Pet>();

	@SerializedName("vehicles")
	@Expose
	private List<VehicleResponseObject> vehicles = new ArrayList<VehicleResponseObject>();

	@SerializedName("photoUrl")
	@Expose
	private String photoUrl;

	@SerializedName("residences")
	@Expose
	private List<ResidenceResponseObject> residences = new ArrayList<ResidenceResponseObject>();
	
	@SerializedName("penalties")
	@Expose
	private List<PenaltyResponse> penalties = new ArrayList<>();


	@Override
	public boolean equals(Object other)
	{
		if (other == this) 
		{
			return true;
		}
		if ((other instanceof UserResponseObject) == false) 
		{
			return false;
		}
		UserResponseObject rhs = ((UserResponseObject) other);
		// super.equals runs first, so a mismatch in inherited state returns false before any of
		// this class's fields are compared.
		return (((((((super.equals(rhs)) && ((this.pets == rhs.pets) || ((this.pets != null) && this.pets.equals(rhs.pets))))
				&& ((this.cars == rhs.cars) || ((this.cars != null) && this.cars.equals(rhs.cars))))
				&& ((this.photoUrl == rhs.photoUrl) || ((this.photoUrl != null) && this.photoUrl.equals(rhs.photoUrl))))
				&& ((this.penalties == rhs.penalties) || ((this.penalties != null) && this.penalties.equals(rhs.penalties))))
				&& ((this.vehicles == rhs.vehicles) || ((this.vehicles != null) && this.vehicles.equals(rhs.vehicles))))
				&& ((this.residences == rhs.residences) || ((this.residences != null) && this.residences.equals(rhs.residences))));
		
	}


	public List<CarResponseObject> getCars() 
	{
		return cars;
	}

	public List<PenaltyResponse> getPenalties() 
	{
		return penalties;
	}

	public List<Pet> getPets() 
	{
		return pets;
	}

	public String getPhotoUrl() 
	{
		return this.photoUrl;
	}
	public List<ResidenceResponseObject> getResidences() 
	{
		return residences;
	}

	public List<VehicleResponseObject> getVehicles() 
	{
		return vehicles;
	}

	@Override
	public int hashCode()
	{
		// Folds the six own fields first and adds super.hashCode() last. For example, an empty
		// pets list and an empty cars list give (1+31)*31+1 = 993 before the remaining fields and
		// the superclass hash are mixed in.
		return (((((((((((((((this.pets == null) ? 0 : this.pets.hashCode()) + 31) * 31) + ((this.cars == null) ? 0 : this.cars.hashCode())) * 31)
				+ ((this.photoUrl == null) ? 0 : this.photoUrl.hashCode())) * 31) + ((this.penalties == null) ? 0 : this.penalties.hashCode())) * 31)
				+ ((this.vehicles == null) ? 0 : this.vehicles.hashCode())) * 31) + ((this.residences == null) ? 0 : this.residences.hashCode())) * 31)
				+ super.hashCode());
	}


	public void setCars(
			List<CarResponseObject> cars) 
	{
		this.cars = cars;
	}


	public void setPenalties(
			List<PenaltyResponse> penalties) 
	{
		this.penalties = penalties;
	}


	public void setPets(
			List<Pet> pets) 
	{
		this.pets = pets;
	}


	public void setPhotoUrl(
			String photoUrl) 
	{
		this.photoUrl = photoUrl;
	}

	public void setResidences(
			List<ResidenceResponseObject> residences) 
	{
		this.residences = residences;
	}
	public void setVehicles(
			List<VehicleResponseObject> vehicles) 
	{
		this.vehicles = vehicles;
	}

	@Override
	public String toString() 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(UserResponseObject.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		// Marks where the prefix ends, so the code can later tell whether any superclass content
		// was appended.
		int originalLength = buffer.length();
		String superString = super.toString();
		if (superString != null) 
		{
			// Takes the text between the first '[' and the last ']'. For example, a superclass
			// string of "a.B@1f[id=7,x=2]" contributes "id=7,x=2". A string with no such pair is
			// appended whole.
			int startIndex = superString.indexOf('[');
			int endIndex = superString.lastIndexOf(']');
			if (((startIndex >= 0)&&(endIndex> startIndex))) 
			{
				buffer.append(superString, (startIndex + 1), endIndex);
			}else 
			{
				buffer.append(superString);
			}
		}
			// Adds a separating comma only if superclass content was added. A superclass string
			// like "a.B@1f[]" adds nothing, which avoids output such as "[,cars=".
			if (buffer.length()> originalLength) 
			{
				buffer.append(',');
			}
		buffer.append("cars");
		buffer.append('=');
		buffer.append(((this.cars == null)?"<null>":this.cars));
		buffer.append(',');
		buffer.append("pets");
		buffer.append('=');
		buffer.append(((this.pets == null)?"<null>":this.pets));
		buffer.append(',');
		buffer.append("vehicles");
		buffer.append('=');
		buffer.append(((this.vehicles == null)?"<null>":this.vehicles));
		buffer.append(',');
		buffer.append("photoUrl");
		buffer.append('=');
		buffer.append(((this.photoUrl == null)?"<null>":this.photoUrl));
		buffer.append(',');
		buffer.append("residences");
		buffer.append('=');
		buffer.append(((this.residences == null)?"<null>":this.residences));
		buffer.append(',');
		buffer.append("penalties");
		buffer.append('=');
		buffer.append(((this.penalties == null)?"<null>":this.penalties));
		buffer.append(',');
		// The last field's trailing comma is turned into the closing ']'.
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
