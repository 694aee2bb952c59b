/*
 * Holds a user's first and last name as Gson reads them, and defines equality, hashing and text
 * output by those two values.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Names shared by the user objects. UserResponseObject folds equals, hashCode and toString of
 * this class into its own.
 */
public class UserBaseObject implements Serializable {

    private static final long serialVersionUID = -3889730593297547611L;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof UserBaseObject)) {
            return false;
        }
        UserBaseObject other = (UserBaseObject) o;
        // Two objects are equal when both names match; Objects.equals counts two nulls as equal,
        // so two objects with no names at all compare equal.
        return Objects.equals(firstName, other.firstName)
                && Objects.equals(lastName, other.lastName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects always hash alike.
        return Objects.hash(firstName, lastName);
    }

    @Override
    public String toString() {
        // Always prints this class's name rather than the runtime class, then the identity hash in
        // hex, e.g. ...UserBaseObject@<hex>[firstName=null,lastName=null]; the hex part differs
        // between equal objects.
        return UserBaseObject.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this))
                + "[firstName=" + firstName + ",lastName=" + lastName + ']';
    }
}
