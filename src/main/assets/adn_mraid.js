// MRAID for the adn SDK's ad web view (AdWebViewClient serves it for the page's "mraid.js"). The page's mraid
// calls become mraid://<command>?<params> navigations, which the client turns into actions; the native side
// answers through window.mraidbridge (state, placement, sizes, viewability, ready and error events).
(function () {
  var state = "loading";
  var placementType = "interstitial";
  var viewable = false;
  var supports = {};
  var screenSize = { width: 0, height: 0 };
  var maxSize = { width: 0, height: 0 };
  var currentPosition = { x: 0, y: 0, width: 0, height: 0 };
  var defaultPosition = { x: 0, y: 0, width: 0, height: 0 };
  var orientationProperties = { allowOrientationChange: true, forceOrientation: "none" };
  var listeners = {};

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args || []); });
  }

  function command(name, params) {
    var query = Object.keys(params || {}).map(function (k) {
      return encodeURIComponent(k) + "=" + encodeURIComponent(params[k]);
    }).join("&");
    window.location.href = "mraid://" + name + (query ? "?" + query : "");
  }

  window.mraid = {
    getVersion: function () { return "3.0"; },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return !!supports[feature]; },
    getScreenSize: function () { return screenSize; },
    getMaxSize: function () { return maxSize; },
    getCurrentPosition: function () { return currentPosition; },
    getDefaultPosition: function () { return defaultPosition; },
    getOrientationProperties: function () { return orientationProperties; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      if (!listener) { delete listeners[event]; return; }
      listeners[event] = (listeners[event] || []).filter(function (l) { return l !== listener; });
    },
    open: function (url) { command("open", { url: url }); },
    close: function () { command("close"); },
    expand: function (url) { command("expand", url ? { url: url } : {}); },
    resize: function () { command("resize", resizeProperties); },
    playVideo: function (uri) { command("playVideo", { uri: uri }); },
    setOrientationProperties: function (properties) {
      orientationProperties = properties;
      command("setOrientationProperties", {
        allowOrientationChange: String(properties.allowOrientationChange),
        forceOrientation: properties.forceOrientation
      });
    },
    setResizeProperties: function (properties) { resizeProperties = properties; },
    useCustomClose: function () {}
  };
  var resizeProperties = {};

  window.mraidbridge = {
    setSupports: function (sms, tel, calendar, storePicture, inlineVideo) {
      supports = { sms: sms, tel: tel, calendar: calendar, storePicture: storePicture, inlineVideo: inlineVideo };
    },
    setPlacementType: function (type) { placementType = type; },
    setState: function (newState) { state = newState; fire("stateChange", [state]); },
    setIsViewable: function (isViewable) {
      if (viewable !== isViewable) { viewable = isViewable; fire("viewableChange", [viewable]); }
    },
    setScreenSize: function (width, height) { screenSize = { width: width, height: height }; },
    setMaxSize: function (width, height) { maxSize = { width: width, height: height }; },
    setCurrentPosition: function (x, y, width, height) { currentPosition = { x: x, y: y, width: width, height: height }; },
    setDefaultPosition: function (x, y, width, height) { defaultPosition = { x: x, y: y, width: width, height: height }; },
    notifySizeChangeEvent: function (width, height) { fire("sizeChange", [width, height]); },
    notifyReadyEvent: function () { fire("ready"); },
    notifyErrorEvent: function (action, message) { fire("error", [message, action]); }
  };
})();
