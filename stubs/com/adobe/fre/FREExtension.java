// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: the runtime loads
// an FREExtension and asks it for a context.
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String contextType);

	void dispose();

	void initialize();
}
