/*
 * Empty AndroidTestCase subclass that declares no test methods of its own.
 */
package com.telmelia.Test;

import android.test.AndroidTestCase;

public class Test extends AndroidTestCase{

}
