/*
 * Holds the "home" object and "version" number of a JSON document, filled by Gson through the
 * @SerializedName fields. Equality, hashing and the text form all use both fields.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import proguard.annotation.Keep;

import unnamed.Home;

import java.util.Objects;

@Keep
public final class Base {
    @SerializedName("home")
    private Home home;

    @SerializedName("version")
    private int version;

    public final Home getHome() {
        return this.home;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Base)) {
            return false;
        }
        Base otherBase = (Base) other;
        if (this.version != otherBase.version || !Objects.equals(this.home, otherBase.home)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields as version*31 plus the home hash: version 2 with a home hash of 10
        // gives 72.
        return (this.version * 31) + this.home.hashCode();
    }

    @Override
    public String toString() {
        return "Base(version=" + this.version + ", home=" + this.home + ')';
    }
}
