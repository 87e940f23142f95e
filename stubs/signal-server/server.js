// Stand-in for the app's signalling server, which is not part of this project: socket.io 2.x
// (Engine.IO v3, as io.socket:socket.io-client 1.0.x speaks it) on the port of settings.json.
// - socket event "livevideocall", a JSON object with "eventName":
//   "defaultVideo" queues the sender; two waiting sockets are paired and each gets
//   {"eventName":"defaultVideo","partnerId":<the other's socket id>};
//   "hangup" takes the sender out of the queue; it and any other message with an OthersocketId
//   is forwarded to that socket, with the sender's socketId.
// - POST /iceconfig {"ID":...} answers {"iceServers":[...]}: the STUN urls, and the TURN urls with
//   credentials made for this request (username = expiry:ID, credential = base64 HMAC-SHA1 of
//   the username under the secret).
const crypto = require('crypto');
const http = require('http');
const settings = require('./settings.json');

const server = http.createServer((req, res) => {
  if (req.method !== 'POST' || req.url !== '/iceconfig') {
    res.writeHead(404);
    return res.end();
  }
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    let request;
    try {
      request = JSON.parse(body || '{}');
    } catch (e) {
      res.writeHead(400);
      return res.end();
    }
    const expiry = Math.floor(Date.now() / 1000) + settings.ttlSeconds;
    const username = expiry + ':' + request.ID;
    const credential = crypto.createHmac('sha1', settings.secret).update(username).digest('base64');
    res.writeHead(200, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify({
      iceServers: [
        { urls: settings.stunUrls },
        { urls: settings.turnUrls, username, credential },
      ],
    }));
  });
});

const io = require('socket.io')(server);
let waiting = [];

function leaveQueue(socket) {
  waiting = waiting.filter((other) => other !== socket);
}

io.on('connection', (socket) => {
  socket.on('livevideocall', (message) => {
    if (typeof message === 'string') {
      try {
        message = JSON.parse(message);
      } catch (e) {
        return;
      }
    }
    if (!message || typeof message !== 'object') return;
    if (message.eventName === 'defaultVideo') {
      leaveQueue(socket);
      const partner = waiting.shift();
      if (!partner) return waiting.push(socket);
      partner.emit('livevideocall', { eventName: 'defaultVideo', partnerId: socket.id });
      socket.emit('livevideocall', { eventName: 'defaultVideo', partnerId: partner.id });
      return;
    }
    if (message.eventName === 'hangup') leaveQueue(socket);
    const receiver = message.OthersocketId && io.sockets.connected[message.OthersocketId];
    if (receiver) receiver.emit('livevideocall', Object.assign({}, message, { socketId: socket.id }));
  });
  socket.on('disconnect', () => leaveQueue(socket));
});

server.listen(settings.port, () => console.log('signal server stand-in on port ' + settings.port));
