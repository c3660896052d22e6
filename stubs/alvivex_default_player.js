/*
 * Stand-in for the default alvivex player, the maker's JavaScript player engine, which is not rebuilt here.
 * It plays the first source of the config's first dataProvider media (or dataSource) in an HTML5 video
 * element with its poster, and offers at bradmaxplayer.modules.JavascriptApi the calls of AlvivexPlayer and
 * the event subscription of JavaScriptListenersManager. No ads, no DRM.
 */
var bradmaxplayer = (function() {
  var video = null;
  var media = null;
  var subscribers = {};

  // Video element events and the player events they are sent as
  var PLAYBACK_EVENTS = {
    playing: "VideoPlaying", pause: "VideoPaused", ended: "VideoComplete",
    durationchange: "VideoDurationChange", timeupdate: "VideoCurrentTimeChange",
    waiting: "VideoBufferingStart", canplay: "VideoBufferingEnd",
    seeking: "VideoSeekingStart", seeked: "VideoSeekingEnd"
  };

  function send(eventName, data) {
    (subscribers[eventName] || []).forEach(function(callback) { callback(data); });
  }

  function create(container, config) {
    media = config.dataProvider ? config.dataProvider[0] : { source: [{ url: config.dataSource }] };
    video = document.createElement("video");
    video.style.width = "100%";
    video.style.height = "100%";
    video.controls = true;
    video.autoplay = !!config.autoplay;
    if (media.splashImages) {
      video.poster = media.splashImages[0].url;
    }
    Object.keys(PLAYBACK_EVENTS).forEach(function(type) {
      video.addEventListener(type, function() {
        send(PLAYBACK_EVENTS[type], { currentTime: video.currentTime, duration: video.duration, media: media });
      });
    });
    video.addEventListener("playing", function() { send("DataProviderMediaMetadataData", media); }, { once: true });
    video.addEventListener("error", function() { send("VideoMediaError"); });
    video.addEventListener("volumechange", function() {
      send("ControlVolumeChange", { volume: video.muted ? 0 : video.volume });
    });
    video.src = media.source[0].url;
    container.appendChild(video);
  }

  var api = {
    getVersion: function() { return "stand-in"; },
    play: function() { video.play(); },
    pause: function() { video.pause(); },
    playPause: function() { video.paused ? video.play() : video.pause(); },
    repaint: function() {},
    seek: function(position) { video.currentTime = position; },
    setVolume: function(volume) { video.volume = volume; },
    toggleFullscreen: function() { window.alvivexSetFullscreen(!window.alvivexIsFullscreenEnabled()); },
    addEventListener: function(eventName, callback) {
      (subscribers[eventName] = subscribers[eventName] || []).push(callback);
    }
  };

  return { create: create, modules: { JavascriptApi: api } };
})();
