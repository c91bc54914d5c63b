// Stand-in for the Alibaba IM SDK (not served by any registry), written from the project's callers.
package com.alibaba.mobileim.kit.contact;

/**
 * Handed to the custom list and message views. The stand-in keeps no contact heads to load, so it
 * holds nothing.
 */
public class YWContactHeadLoadHelper {
}
