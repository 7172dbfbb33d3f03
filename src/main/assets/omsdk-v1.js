// Stand-in for the OM SDK JS service script that the adn SDK downloads at start-up (not served): used until the
// download replaces it; the page's verification scripts find the OM SDK bridge here.
window.omidBridge = window.omidBridge || { events: [], publish: function (type, data) { this.events.push({ type: type, data: data }); } };
