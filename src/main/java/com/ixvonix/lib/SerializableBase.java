/*
 * Empty class that only implements Serializable and adds no members.
 */
package com.ixvonix.lib;

import java.io.Serializable;

public class SerializableBase implements Serializable {

}
