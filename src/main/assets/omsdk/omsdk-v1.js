// Stand-in for the OM SDK JS service script (not served): the page's verification scripts find the OM SDK
// bridge here, and the events it is told wait in its queue.
window.omidBridge = window.omidBridge || { events: [], publish: function (type, data) { this.events.push({ type: type, data: data }); } };
