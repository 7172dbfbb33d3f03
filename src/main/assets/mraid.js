// MRAID 3.0 for the SDK's MraidView: window.MRAID_ENV gives the ad's environment; the native side is
// the "jsb" bridge (postMessage "open<url>" and "unload") and mraid._ex(percent), the exposure ping.
(function () {
  var env = window.MRAID_ENV || {};
  var state = "loading";
  var viewable = false;
  var listeners = {};

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args || []); });
  }

  var mraid = {
    getVersion: function () { return env.version || "3.0"; },
    getState: function () { return state; },
    getPlacementType: function () { return env._t || "inline"; },
    isViewable: function () { return viewable; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      if (!listener) { delete listeners[event]; return; }
      listeners[event] = (listeners[event] || []).filter(function (l) { return l !== listener; });
    },
    open: function (url) { jsb.postMessage("open" + url); },
    close: function () { jsb.postMessage("unload"); },
    unload: function () { jsb.postMessage("unload"); },
    useCustomClose: function () {},
    expand: function () {},
    resize: function () {},
    supports: function () { return false; },
    getOrientationProperties: function () { return env._o || {}; },
    setOrientationProperties: function () {},
    getCurrentPosition: function () { return env._p; },
    getDefaultPosition: function () { return env._p; },
    getMaxSize: function () { return { width: env.sx, height: env.sy }; },
    getScreenSize: function () { return { width: env.sx, height: env.sy }; },
    // the native side reports how much of the ad is in view, in percent
    _ex: function (percent) {
      var nowViewable = percent > 0;
      fire("exposureChange", [percent, null, null]);
      if (nowViewable !== viewable) {
        viewable = nowViewable;
        fire("viewableChange", [viewable]);
      }
    }
  };
  window.mraid = mraid;

  function ready() {
    state = "default";
    fire("stateChange", [state]);
    fire("ready", []);
  }
  if (document.readyState === "complete") { setTimeout(ready, 0); } else { window.addEventListener("load", ready); }
})();
