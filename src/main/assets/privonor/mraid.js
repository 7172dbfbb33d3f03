// MRAID for the wave SDK's MraidAdView, which serves this file for the page's mraid.js. The page calls window.mraid;
// the SDK calls window.mraidbridge (the scripts of MraidStateFactory). Commands go to the SDK as mraid://<command>
// URLs, one at a time: the SDK answers each with mraidbridge.nativeCallComplete.
(function () {
  var state = "loading";
  var viewable = false;
  var placementType = "inline";
  var supports = {};
  var screenSize = { width: 0, height: 0 };
  var maxSize = { width: 0, height: 0 };
  var currentPosition = { x: 0, y: 0, width: 0, height: 0 };
  var defaultPosition = { x: 0, y: 0, width: 0, height: 0 };
  var listeners = {};
  var queue = [];
  var busy = false;

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args || []); });
  }

  function send(command, params) {
    var query = [];
    for (var key in params || {}) { query.push(key + "=" + encodeURIComponent(params[key])); }
    var url = "mraid://" + command + (query.length ? "?" + query.join("&") : "");
    if (busy) { queue.push(url); } else { busy = true; window.location.href = url; }
  }

  function position(x, y, width, height) { return { x: x, y: y, width: width, height: height }; }

  window.mraid = {
    getVersion: function () { return "3.0"; },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return supports[feature] === true; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      if (!listener) { delete listeners[event]; return; }
      listeners[event] = (listeners[event] || []).filter(function (l) { return l !== listener; });
    },
    open: function (url) { send("open", { url: url }); },
    close: function () { send("close"); },
    getScreenSize: function () { return screenSize; },
    getMaxSize: function () { return maxSize; },
    getCurrentPosition: function () { return currentPosition; },
    getDefaultPosition: function () { return defaultPosition; }
  };

  window.mraidbridge = {
    setState: function (value) { state = value; fire("stateChange", [value]); },
    setIsViewable: function (value) { viewable = value; fire("viewableChange", [value]); },
    setPlacementType: function (value) { placementType = value; },
    setSupports: function (value) { supports = value; },
    setScreenSize: function (width, height) { screenSize = { width: width, height: height }; },
    setMaxSize: function (width, height) { maxSize = { width: width, height: height }; },
    setCurrentPosition: function (x, y, width, height) {
      currentPosition = position(x, y, width, height);
      fire("sizeChange", [width, height]);
    },
    setDefaultPosition: function (x, y, width, height) { defaultPosition = position(x, y, width, height); },
    notifyReadyEvent: function () { fire("ready"); },
    nativeCallComplete: function () {
      if (queue.length) { window.location.href = queue.shift(); } else { busy = false; }
    }
  };
})();
