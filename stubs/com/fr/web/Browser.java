// Stand-in for the core library's description of the requesting browser.
package com.fr.web;

public class Browser {
}
