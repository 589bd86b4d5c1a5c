/*
 * Wraps an Instrument so it can be ordered and tested for equality against another Symbol, an
 * Instrument or the instrument's string form.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.Instrument;

import java.io.Serializable;

public class Symbol implements Serializable, Comparable<Object> {
	/**
	 * The only state; compareTo, equals and hashCode all read it.
	 */
	Instrument instrument;
	
	public Symbol(String instrumentAsString) {
		instrument = Instrument.fromString(instrumentAsString);
	}
	
	public Symbol(Instrument instrument) {
		this.instrument = instrument;
	}
	
	/**
	 * Accepts a Symbol, an Instrument or its string form; null or any other type gives 1.
	 */
	@Override
	public int compareTo(Object symbol) {
		if(symbol == null) {
			return 1;
		}
		if(symbol instanceof Symbol) {
			return instrument.compareTo(((Symbol)symbol).instrument);
		}
		else if(symbol instanceof Instrument) {
			return instrument.compareTo((Instrument)symbol);
		}
		else if(symbol instanceof String) {
			// Compares the text lexically against the instrument's toString, while equals parses
			// the string into an Instrument instead.
			return instrument.toString().compareTo((String)symbol); 
		}
		return 1;
	}

	@Override
	public boolean equals(Object symbol) {
		if(symbol == null) {
			return false;
		}
		if(symbol instanceof Symbol) {
			return instrument.equals(((Symbol)symbol).instrument);
		}
		else if(symbol instanceof Instrument) {
			return instrument.equals(symbol);
		}
		else if(symbol instanceof String) {
			return instrument.equals(Instrument.fromString((String)symbol)); 
		}
		return false;
		
	}

	@Override
	public int hashCode() {
		// Delegates to the instrument so equal Symbols share a hash, matching the Symbol branch of
		// equals.
		return instrument.hashCode();
	}
}
