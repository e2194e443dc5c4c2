/*
 * Holds the payment gateway transaction address and the separators for building POST bodies as
 * name=value pairs joined by &.
 */
package com.allatec.model.util.utility;

public class Constants {

	// URL of CCAvenue to send transaction requests
   public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
  
   // Used to separate POST parameters line
   public static final String PARAMETER_SEP = "&";
   // Used to separate parameter and value
   public static final String PARAMETER_EQUALS = "=";
}
