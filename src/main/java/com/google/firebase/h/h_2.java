package com.google.firebase.h;

/** Publishes the user-agent string of the registered libraries. */
public interface h_2 {

	String a();
}
