// Stand-in for the core library's cloneable marker.
package com.fr.stable;

public interface FCloneable extends Cloneable {
}
