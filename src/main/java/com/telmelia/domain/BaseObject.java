/*
 * Abstract Serializable root with a fixed serialVersionUID and no members.
 */
package com.telmelia.domain;

import java.io.Serializable;

public abstract class  BaseObject  implements Serializable{  
	
	private static final long serialVersionUID = -7533889726535800323L;


}
