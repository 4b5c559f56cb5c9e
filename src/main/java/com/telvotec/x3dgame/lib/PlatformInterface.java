package com.telvotec.x3dgame.lib;

/**
 * A function the script calls by name through CallPlatformFunc.
 */
public interface PlatformInterface
{
	String PlatformFunc(String param1, String param2);
}
