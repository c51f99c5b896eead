package plugin.admob.wasabi;

import java.util.Map;

/** Receives the plug-in's events; the host that loads the plug-in hands one in. */
public interface EventDispatcher {
    void dispatch(Map<String, Object> event);
}
