/*
 * Holds one event record as an immutable value: an event id, an action, optional params and
 * details strings, and common parameters, exposed through the Element accessors. The nested
 * builder gathers the same five values in mutable fields, either empty or copied from an existing
 * Element via toBuilder. Its build method checks the three required ones before creating a new
 * instance. Equality and hashing cover all five values, so a copy built from an unchanged builder
 * equals its source.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

public final class EventElement extends Element {
  public final String eventId;
  public final String action;
  @Nullable public final String params;
  @Nullable public final String details;
  public final CommonParams commonParams;

  public EventElement(String eventId, String action, @Nullable String params, @Nullable String details,
          CommonParams commonParams) {
    this.eventId = eventId;
    this.action = action;
    this.params = params;
    this.details = details;
    this.commonParams = commonParams;
  }

  @Override
  public String eventId() {
    return this.eventId;
  }

  @Override
  public String action() {
    return this.action;
  }

  @Override
  @Nullable
  public String params() {
    return this.params;
  }

  @Override
  @Nullable
  public String details() {
    return this.details;
  }

  @Override
  public CommonParams commonParams() {
    return this.commonParams;
  }

  @Override
  public String toString() {
    return "Element{eventId=" + this.eventId + ", action=" + this.action + ", params=" + this.params + ", details=" + this.details + ", commonParams=" + this.commonParams + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Equality is checked through the Element accessors, so any Element with the same five values
    // counts as equal, not only EventElement instances; params and details match when both are
    // null.
    if (o == this) {
      return true;
    } else if (o instanceof Element) {
      Element that = (Element)o;
      return this.eventId.equals(that.eventId()) && this.action.equals(that.action()) && (this.params == null ? that.params() == null : this.params.equals(that.params())) && (this.details == null ? that.details() == null : this.details.equals(that.details())) && this.commonParams.equals(that.commonParams());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs
    // that field's hash, with a null params or details adding 0; int overflow simply wraps around.
    int h = 1;
    h *= 1000003;
    h ^= this.eventId.hashCode();
    h *= 1000003;
    h ^= this.action.hashCode();
    h *= 1000003;
    h ^= this.params == null ? 0 : this.params.hashCode();
    h *= 1000003;
    h ^= this.details == null ? 0 : this.details.hashCode();
    h *= 1000003;
    h ^= this.commonParams.hashCode();
    return h;
  }

  @Override
  public Element.Builder toBuilder() {
    // The builder starts with this element's values, so changing one property and calling build
    // yields a modified copy while this instance stays unchanged.
    return new EventElement.ElementEventBuilder(this);
  }

  public static final class ElementEventBuilder extends Element.Builder {
    public String eventId;
    public String action;
    public String params;
    public String details;
    public CommonParams commonParams;

    public ElementEventBuilder() {
    }

    /**
     * Copies every value from any Element, including null params or details, without the null
     * checks that the setters apply.
     */
    public ElementEventBuilder(Element source) {
      this.eventId = source.eventId();
      this.action = source.action();
      this.params = source.params();
      this.details = source.details();
      this.commonParams = source.commonParams();
    }

    @Override
    public Element.Builder eventId(String eventId) {
      if (eventId == null) {
        throw new NullPointerException("Null eventId");
      } else {
        this.eventId = eventId;
        return this;
      }
    }

    @Override
    public Element.Builder action(String action) {
      if (action == null) {
        throw new NullPointerException("Null action");
      } else {
        this.action = action;
        return this;
      }
    }

    @Override
    public Element.Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    @Override
    public Element.Builder details(@Nullable String details) {
      this.details = details;
      return this;
    }

    @Override
    public Element.Builder commonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      } else {
        this.commonParams = commonParams;
        return this;
      }
    }

    @Override
    public CommonParams getCommonParams() {
      // Lets callers read the common params before build, throwing instead of returning null when
      // they have not been set.
      if (this.commonParams != null) {
        return this.commonParams;
      } else {
        throw new IllegalStateException("Property \"commonParams\" has not been set");
      }
    }

    @Override
    public Element build() {
      // Collects the name of each unset required property, each prefixed with a space; for
      // example, setting only eventId leaves missing as " action commonParams" and the thrown
      // message reads "Missing required properties: action commonParams". params and details may
      // stay null.
      String missing = "";
      if (this.eventId == null) {
        missing = missing + " eventId";
      }

      if (this.action == null) {
        missing = missing + " action";
      }

      if (this.commonParams == null) {
        missing = missing + " commonParams";
      }

      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      } else {
        return new EventElement(this.eventId, this.action, this.params, this.details, this.commonParams);
      }
    }
  }
}
