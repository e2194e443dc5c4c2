package com.valvidor.sparklemotion;

public final class R {
  public static final class id {
    public static final int presenter_id = 2131558406;
  }
}
