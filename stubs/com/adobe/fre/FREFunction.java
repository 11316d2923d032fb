// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: the runtime calls a
// context's functions by name with FREObject arguments.
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
