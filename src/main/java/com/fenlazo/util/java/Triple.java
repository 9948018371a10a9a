/*
 * Holds three final values as one unit whose equality, hash and text come from its elements, so it
 * can key maps or sets.
 */
package com.fenlazo.util.java;

public class Triple<A,B,C> {
		
	public final A first;
	public final B second;
	public final C third;

	public Triple(A first, B second, C third){
		this.first=first;
		this.second=second;
		this.third=third;
	}
	
	public static <A,B,C> Triple create(A first,B second,C third) {
		return new Triple<A,B,C>(first,second,third);
	}
	
	@Override
	public boolean equals(Object otherObj) {
		if (this == otherObj)
			return true;
		if (!(otherObj instanceof Triple))
			return false;
		
		Triple other = (Triple)otherObj;
		// A pair matches when both are null or the first element's equals accepts the other; all
		// three must match.
		return 
	        !(first == null ? other.first != null : !first.equals(other.first)) &&
	        !(second == null ? other.second != null : !second.equals(other.second)) &&
	        !(third == null ? other.third != null : !third.equals(other.third));
	}

	@Override
	public int hashCode(){
		// Null elements add 0, so three nulls hash to ((17*31)*31)*31 = 506447.
		int hash=17;
		hash = hash * 31 + (first==null?0:first.hashCode());
		hash = hash * 31 + (second==null?0:second.hashCode());
		hash = hash * 31 + (third==null?0:third.hashCode());
		return hash;
	}

	@Override
	public String toString(){
	    return "Triple("+first+","+second+","+third+")";
	}
}
