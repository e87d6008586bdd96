// Stand-in for the Paper server: a place in the world (the stand-in has only one).
package org.bukkit;

public class Location {
}
