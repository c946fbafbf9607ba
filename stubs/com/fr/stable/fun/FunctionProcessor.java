// Stand-in for the core library's plugin hook that records the use of a function.
package com.fr.stable.fun;

public interface FunctionProcessor {
    void recordFunction(String function);
}
