// The playable tracking script that the adn SDK injects into playable ads until its download replaces it: it
// reports the playable's events to the SDK's ADNPlayableAnalytics bridge.
window.adnPlayable = {
  track: function (event) { if (window.ADNPlayableAnalytics) { window.ADNPlayableAnalytics.track(event); } }
};
