package com.google.gson;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A primitive JSON value: a Boolean, a Number or a String.
 */
public final class g extends JsonElement {

	public final Serializable b;

	/**
	 * Create a primitive containing a boolean value.
	 *
	 * @param bool the value to create the primitive with.
	 */
	public g(Boolean bool) {
		this.b = Objects.requireNonNull(bool);
	}

	/**
	 * Create a primitive containing a {@link Number}.
	 *
	 * @param number the value to create the primitive with.
	 */
	public g(Number number) {
		this.b = Objects.requireNonNull(number);
	}

	/**
	 * Create a primitive containing a String value.
	 *
	 * @param string the value to create the primitive with.
	 */
	public g(String string) {
		this.b = Objects.requireNonNull(string);
	}

	/**
	 * Returns the value of the element as a {@code Number}.
	 *
	 * <p> A string value is wrapped in a {@code com.google.gson.internal.g} number.
	 *
	 * @throws UnsupportedOperationException if this element is neither a number nor a string.
	 */
	public Number a() {
		if (this.b instanceof Number) {
			return (Number)  this.b;
		} else if (this.b instanceof String) {
			return new com.google.gson.internal.LazilyParsedNumber((String)  this.b);
		}
		throw new UnsupportedOperationException("Primitive is neither a number nor a string");
	}

	/**
	 * Returns the value of the element as a string.
	 *
	 * @throws AssertionError if the value has an unexpected type.
	 */
	public String b() {
		if (this.b instanceof String) {
			return ((String)  this.b);
		} else if (this.b instanceof Number) {
			return this.a().toString();
		} else if (this.b instanceof Boolean) {
			return ((Boolean)  this.b).toString();
		}

		throw new AssertionError("Unexpected value type: " + this.b.getClass());
	}

	/**
	 * Check whether this primitive contains an integral {@link Number}.
	 *
	 * @return {@code true} if the value is a BigInteger, Long, Integer, Short or Byte, {@code false} otherwise.
	 */
	public static boolean c(g primitive) {
		if (primitive.b instanceof Number) {
			Number number = (Number) primitive.b;
			return number instanceof BigInteger || number instanceof Long || number instanceof Integer
					|| number instanceof Short || number instanceof Byte;
		}
		return false;
	}

	@Override public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The exact class check on the final class g also rejects null before the cast.
		if (obj == null || obj.getClass() != g.class) {
			return false;
		}
		g other = (g) obj;
		if (this.b == null) {
			return other.b == null;
		}

		// Integral types compare by long value, so Integer 5 equals Long 5.
		if (c(this) && c(other)) {
			return this.a().longValue() == other.a().longValue();
		}
		// Other numeric pairs compare as doubles, so Float 0.5 equals Double 0.5.
		if (this.b instanceof Number && other.b instanceof Number) {
			double a = this.a().doubleValue();
			// Two NaN values count as equal.
			double b = other.a().doubleValue();
			return a == b || (Double.isNaN(a) && Double.isNaN(b));
		}
		return this.b.equals(other.b);
	}

	@Override public int hashCode() {
		if (this.b == null) {
			return 31;
		}
		if (c(this)) {
			// Matches the long comparison in equals: Integer 5 and Long 5 both hash to 5.
			long value = this.a().longValue();
			return (int) (value ^ (value >>> 32));
		}
		if (this.b instanceof Number) {
			// Uses the double's bit pattern to match the double comparison in equals.
			// doubleToLongBits maps every NaN to one pattern, so NaNs hash alike.
			long value = Double.doubleToLongBits(this.a().doubleValue());
			return (int) (value ^ (value >>> 32));
		}
		return this.b.hashCode();
	}
}
